/*
 * Shows a dialog when the network changes during downloads and lets the user restore the saved
 * download list after passing a lock screen and visiting settings. onCreate starts loading the
 * stored DownloadItems asynchronously and shows the dialog. The left button opens SafeLockActivity
 * with request 1, and a successful result opens SettingTabActivity with request 2. On return from
 * settings, the Wi-Fi preference and the current network decide whether recoverDownloads re-adds
 * the list. The cancel button dismisses and finishes.
 */
package com.evronia.yayagushi.module.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseDialogActivity;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DownloadAlertDialogActivity extends BaseDialogActivity {

    public CustomDialogFragment dialog;
    /**
     * Set by the subscription in loadDownloadItems; stays null until the first list arrives, which
     * recoverDownloads treats as empty.
     */
    public List<DownloadItem> downloadItems;
    /**
     * Kept so onDestroy can dispose it and stop lists being delivered to a finished activity.
     */
    public Disposable subscription;

    @Override
    public String getDialogTitle() {
        return "下载中网络状态变更提醒对话框";
    }

    public final void dismissAndFinish() {
        // Needs showWifiDialog to have run first, since dialog is only assigned there.
        dialog.dismiss();
        finish();
    }

    public final void loadDownloadItems() {
        subscription = DownloadManager.getInstance(this).getDownloadItems()
                .subscribe(new Consumer<List<DownloadItem>>() {
                    @Override
                    public void accept(List<DownloadItem> downloadItems) throws Exception {
                        DownloadAlertDialogActivity.this.downloadItems = downloadItems;
                    }
                });
    }

    public final void recoverDownloads() {
        // Covers both a list that has not arrived yet and an empty one: the user sees the empty
        // tip and nothing is re-added.
        if(downloadItems == null || downloadItems.size() <= 0) {
            ToastUtil.showCustomToast(getString(R.string.download_empty_tips));
            return;
        }
        DownloadManager.getInstance(DownloadAlertDialogActivity.this)
                .addDownloads(downloadItems)
                .subscribe();
        ToastUtil.showCustomToast(getString(R.string.recover_download_tip));
    }

    public final void showWifiDialog() {
        dialog = new CustomDialogFragment.Builder()
                .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                .setDlgContent(getString(R.string.download_dlg_wifi_msg))
                .showCloseBtn(false)
                .showTitleImage(false)
                .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_reset), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment dialog) {
                        // 跳转到安全门
                        startActivityForResult(new Intent(DownloadAlertDialogActivity.this, SafeLockActivity.class), 1);
                    }
                })
                .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment dialog) {
                        dismissAndFinish();
                    }
                }).build();

        dialog.show(getSupportFragmentManager(), "dialog_custom");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Any other result leaves the dialog open, so the user can try again or cancel.
                if(resultCode == Activity.RESULT_OK) {
                    // 跳转到设置
                    Intent newIntent = new Intent(DownloadAlertDialogActivity.this, SettingTabActivity.class);
                    // Passes curr_index 1 to the settings screen; request code 2 routes its return
                    // to the case below.
                    newIntent.putExtra("curr_index", 1);
                    startActivityForResult(newIntent, 2);
                }
                break;
            case 2:
                // Reads the no-Wi-Fi download setting, true when never stored. If it is allowed,
                // the activity finishes whether or not a network exists and re-adds downloads only
                // when connected. If it is not allowed, it re-adds and finishes only on Wi-Fi;
                // otherwise the dialog stays open.
                boolean allowNoWifiDownload = PreferencesUtil.getInstance(this).getBooleanOr("user_no_wifi_download", true);
                if(allowNoWifiDownload) {
                    if(!NetUtil.isNetworkConnected(DownloadAlertDialogActivity.this)) {
                        ToastUtil.showCustomToast(getString(R.string.tips_net_error_tips));
                    } else {
                        recoverDownloads();
                    }
                    dismissAndFinish();
                } else if(NetUtil.isWifiConnected(DownloadAlertDialogActivity.this)) {
                    recoverDownloads();
                    dismissAndFinish();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDownloadItems();
        showWifiDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
