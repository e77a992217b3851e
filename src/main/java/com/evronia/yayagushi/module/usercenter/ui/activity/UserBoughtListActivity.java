package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.UserBoughtFragment;

public class UserBoughtListActivity extends BaseContainerActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page id is set after super.onCreate, as in the other container activities.
        setPageId("i4");
    }

    @Override
    public Fragment createFragment() {
        // The fragment is built with new, unlike the sibling activities that use FragmentUtil.
        return new UserBoughtFragment();
    }
}
