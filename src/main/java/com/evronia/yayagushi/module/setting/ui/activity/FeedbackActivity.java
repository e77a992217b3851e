/*
 * Shows the feedback screen: on creation it runs the base onCreate and then sets the
 * setting_act_feedback layout, with nothing else.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.setting_act_feedback);
    }
}
