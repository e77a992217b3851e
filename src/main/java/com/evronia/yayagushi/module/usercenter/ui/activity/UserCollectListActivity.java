package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.UserCollectListFragment;

public class UserCollectListActivity extends BaseContainerActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page id is set after super.onCreate.
        setPageId("h5");
    }

    @Override
    public Fragment createFragment() {
        // FragmentUtil builds the fragment from its class, so this activity passes no arguments to
        // it.
        return FragmentUtil.newInstance(UserCollectListFragment.class);
    }
}
