/*
 * Hosts a SpecialTopicFragment that receives the whole intent extras bundle, and records a g1
 * tracking event with the publish_value extra on creation.
 */
package com.evronia.yayagushi.module.label.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.label.ui.fragment.SpecialTopicFragment;

/**
 * 专题相关
 */

public class SpecialTopicActivity extends BaseContainerActivity {

    public String publishValue;

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            publishValue = bundle.getString("publish_value");
        }
        // The bundle is passed unchanged, so the fragment gets null when the intent has no extras.
        return SpecialTopicFragment.newInstance(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent("g1", publishValue);
    }

    @Override
    public String getPageName() {
        return "专题页";
    }

}
