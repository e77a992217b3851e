/*
 * Container activity that records page "h5" when created and fills its container with a
 * `UserCollectListFragment`, built through `FragmentUtil`.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.UserCollectListFragment;

public class UserCollectListActivity extends BaseContainerActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPage("h5");
    }

    @Override
    public Fragment createFragment() {
        return FragmentUtil.createFragment(UserCollectListFragment.class);
    }
}
