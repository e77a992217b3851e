/*
 * Hosts a single dialog: onCreate shows the resource-offline message without buttons, and
 * dismissing the dialog finishes the activity.
 */
package com.evronia.yayagushi.mediaplayer;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

/**
 *  资源下线页面
 */
public class OfflineTipActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing from the dismiss listener ties the activity's lifetime to the dialog, which is
        // added under the tag "dialog_custom".
        new CustomDialogFragment.Builder()
                .setDlgContent(getString(R.string.resource_offline_msg))
                .showBtnLayout(false)
                .setCustomDismissListener(new CustomDialogFragment.OnCustomDismissListener() {

                    @Override
                    public void onCustomDismiss() {
                        finish();
                    }
                })
                .build().show(getSupportFragmentManager(),"dialog_custom");
    }

    @Override
    public String getPageName() {
        return "资源下线提示对话框";
    }
}
