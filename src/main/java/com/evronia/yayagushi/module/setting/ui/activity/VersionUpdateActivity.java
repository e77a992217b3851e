/*
 * Hosts a one-off update prompt: the activity shows a custom dialog as soon as it is created and
 * finishes whenever that dialog ends. The version name comes from the launching intent's
 * "versionName" extra. Either button writes a fixed version code and name to preferences before
 * dismissing, and the update button also opens the app market first.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

public class VersionUpdateActivity extends BaseActivity {
    
    @Override
    public String getPageTitle() {
        return "应用升级对话框";
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUpdateDialog();
    }

    public final void showUpdateDialog() {
        String versionName = getIntent().getStringExtra("versionName");
        // A missing or empty extra becomes an empty string, so the formatted message never shows
        // the text null.
        if (TextUtils.isEmpty(versionName)) {
            versionName = "";
        }
    
        new CustomDialogFragment.Builder()
                .setDlgTitle(getString(R.string.setting_version_update_title))
                .setDlgContent(getResources().getString(R.string.update_app_version, versionName))
                .setLeftBtnClick(getResources().getString(R.string.setting_version_update_now), dialog -> {
                    Utils.gotoMarket();
                    dismissUpdateDialog(this, dialog);
                    finish();
                })
                .setRightBtnClick(getString(R.string.cancel), dialog -> {
                    dismissUpdateDialog(this, dialog);
                    finish();
                })
                .setCustomDismissListener(this::finish)
                .build()
                .show(getSupportFragmentManager(), "dialog_custom");
    }
    
    public static void dismissUpdateDialog(VersionUpdateActivity activity, CustomDialogFragment dialog) {
        activity.saveVersionAndDismiss(dialog);
    }
    
    public final void saveVersionAndDismiss(CustomDialogFragment dialog) {
        // Both buttons reach here, so cancelling records version code 2110 and name "2.1.1" just
        // as updating does.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("current_android_version_code", 2110L);
        PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("current_android_version_name", "2.1.1");

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
