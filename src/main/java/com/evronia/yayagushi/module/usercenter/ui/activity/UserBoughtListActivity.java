/*
 * Container activity that shows the user's bought resources in a `UserBoughtFragment` and records
 * page "i4" when created.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.UserBoughtFragment;

public class UserBoughtListActivity extends BaseContainerActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPage("i4");
    }

    @Override
    public Fragment createFragment() {
        // A new fragment is built directly here rather than through `FragmentUtil`.
        return new UserBoughtFragment();
    }
}
