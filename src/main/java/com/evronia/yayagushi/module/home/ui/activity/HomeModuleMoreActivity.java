/*
 * Hosts the module list fragment. It hands the fragment the publish value and title read from the
 * launching intent's extras, and reports a tracking event with the publish value when created.
 */
package com.evronia.yayagushi.module.home.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.home.ui.fragment.HomeModuleMoreFragment;

/**
 * Describe: 首页模块查看更多页面
 */

public class HomeModuleMoreActivity extends BaseContainerActivity {

    public String publishValue;
    public String title;

    @Override
    public Fragment createFragment() {
        // Both fields stay null when the intent has no extras, and the fragment is then built with
        // nulls.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            publishValue = bundle.getString("publish_value");
            title = bundle.getString("title");
        }

        return HomeModuleMoreFragment.newInstance(publishValue, title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // publishValue is only assigned in createFragment, so the event carries null unless that
        // has already run.
        trackEvent("l1", publishValue);
    }

    @Override
    public String getPageName() {
        return "首页模块查看更多";
    }
}
