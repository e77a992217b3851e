/*
 * Activity that only hosts the timing end dialog and finishes itself when the dialog is dismissed.
 * It has no content of its own.
 */
package com.evronia.yayagushi.mediaplayer;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.base.BaseActivity;

public class TimingEndActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeingEndDialogFragment.Builder builder = new TimeingEndDialogFragment.Builder();
        builder.setDismissListener(new TimeingEndDialogFragment.OnDismissListener() {
            @Override
            public void dismiss() {
                finish();
            }
        });
        TimeingEndDialogFragment dialog = builder.build();
        // "dialog_end_time" is the fragment tag; the dismiss listener above ends the activity.
        dialog.show(this.getSupportFragmentManager(), "dialog_end_time");
    }

    @Override
    public String getPageTitle() {
        return "定时播放到点提醒";
    }

}
