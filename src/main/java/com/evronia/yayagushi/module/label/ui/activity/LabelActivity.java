/*
 * Hosts a LabelFragment built from the intent's publish_value and title extras, and records a b3
 * tracking event with the publish value when created.
 */
package com.evronia.yayagushi.module.label.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.label.ui.fragment.LabelFragment;

public class LabelActivity extends BaseContainerActivity {

    public String publishValue;
    public String title;

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            publishValue = bundle.getString("publish_value");
            title = bundle.getString("title");
        }
        return LabelFragment.newInstance(publishValue, title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // publishValue is assigned only in createFragment, so it stays null here if that has not
        // run yet or the intent carried no extras.
        trackEvent("b3", publishValue);
    }

    @Override
    public String getPageName() {
        return "标签页";
    }

}
