/*
 * Hosts a two-button prompt chosen by the launch extras, and from it either sends the user on or
 * closes itself. onCreate reads the extras into the public fields, then action 0 shows the
 * non-Wi-Fi dialog and action 1 shows the safe-lock dialog. Button handlers either finish at once
 * or start follow-up work that finishes the activity later: opening a picture or interaction item,
 * or the SafeLockActivity screen. The shared isHandled flag tells each dialog's dismiss callback
 * not to finish while that follow-up is pending. The safe-lock path ends in onActivityResult under
 * request code 10086.
 */
package com.evronia.yayagushi.mediaplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.resource.HBPlayerParams;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.dialog.InteractionProgressDialogFragment;
import com.evronia.yayagushi.module.detail.ui.dialog.ProgressDialogFragment;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import java.util.Calendar;

public class WifiTipActivity extends BaseActivity {
    /**
     * Extra keys are built once, at class load, by prefixing the package name from Cfg, so senders
     * must use these constants rather than literal strings.
     */
    public static final String EXTRA_ACTION = Cfg.getPackageName() + ".KEY_ACTION";
    public static final String EXTRA_RESOURCE_TYPE = Cfg.getPackageName() + ".KEY_RESOURCE_TYPE";
    public static final String EXTRA_PICTURE_TYPE = Cfg.getPackageName() + ".KEY_PICTURE_TYPE";
    public static final String EXTRA_PICTURE_PLAYER_PARAMS = Cfg.getPackageName() + ".KEY_PICTURE_PLAYER_PARAMS";
    public static final String EXTRA_IS_FROM_RESOURCE_DETAIL = Cfg.getPackageName() + ".KEY_IS_FROM_RESOURCE_DETAIL_ACTIVITY";

    /**
     * Launch state filled by readIntent. Missing extras leave the ints at 0 and fromResourceDetail
     * at false, so a bare launch takes the action-0 dialog and the resourceType-0 branch.
     */
    public int action;
    public int resourceType;
    public int pictureType;
    public boolean fromResourceDetail;
    /**
     * Set before a button starts follow-up work, so the dismiss callbacks do not finish the
     * activity while that work is still running; nothing here resets it.
     */
    public boolean isHandled;
    public HBPlayerParams playerParams;

    /**
     * Must run before a dialog is shown, because the button handlers read these fields; a null
     * intent leaves every field at its default.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getIntExtra(EXTRA_ACTION, 0);
            resourceType = intent.getIntExtra(EXTRA_RESOURCE_TYPE, 0);
            pictureType = intent.getIntExtra(EXTRA_PICTURE_TYPE, 0);
            fromResourceDetail = intent.getBooleanExtra(EXTRA_IS_FROM_RESOURCE_DETAIL, false);
            Parcelable parcelable = intent.getParcelableExtra(EXTRA_PICTURE_PLAYER_PARAMS);
            // An extra that is absent or of another Parcelable type leaves playerParams null, and
            // the picture branches then launch nothing.
            if (parcelable instanceof HBPlayerParams) {
                playerParams = (HBPlayerParams) parcelable;
            }
        }
    }

    /**
     * The left button acts by resourceType and the right button always closes. For resourceType
     * values other than 0 and 1 the left button does nothing, so the dialog stays open.
     */
    public final void showNonWifiDialog() {
        new CustomDialogFragment.Builder()
                .setDlgTitle(getString(R.string.player_wifi_dlg_title))
                .setDlgContent(getString(R.string.player_wifi_dlg_msg))
                .showCloseBtn(false)
                .showTitleImage(false)
                .setLeftBtnClick(getString(R.string.player_wifi_dlg_confirm_text), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment fragment) {
                        switch (resourceType) {
                            case 0: {
                                PreferencesUtil.getInstance(MainApplication.getInstance())
                                        .putBoolean2("player_wifi_tips_first", false);
                                // Stores the day of the year, from 1 to 366; February 1 gives 32.
                                // The year is not stored, so the same date a year later gives the
                                // same number.
                                PreferencesUtil.getInstance(MainApplication.getInstance())
                                        .putLong2("player_wifi_tips_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                                PlayerController player = MediaPlayerUtils.getInstance().getPlayerController();
                                // Guarded because getPlayerController may return null; the dialog
                                // still closes and the activity finishes either way.
                                if (player != null) {
                                    player.setPauseReason(1);
                                }
                                fragment.dismiss();
                                finish();
                                break;
                            }
                            case 1: {
                                if (pictureType == 0) { // 绘本
                                    // isHandled is set before dismiss so the custom dismiss
                                    // callback does not finish the activity ahead of the opener's
                                    // own dismiss listener.
                                    isHandled = true;
                                    fragment.dismiss();
                                    PictureReadingActivity.showNonWifiPrompt = false;
                                    if (playerParams != null) {
                                        // The activity finishes only from the listener passed
                                        // here, once the opener's progress dialog is dismissed;
                                        // with null playerParams nothing is launched.
                                        HbJumpHelper.openAfterStoragePermission(WifiTipActivity.this, fromResourceDetail,
                                                playerParams.getId(), playerParams.getSection(),
                                                new ProgressDialogFragment.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        finish();
                                                    }
                                                });
                                    }
                                } else if (pictureType == 1) { // 互动
                                    isHandled = true;
                                    fragment.dismiss();
                                    PictureReadingActivity.showNonWifiPrompt = false;
                                    if (playerParams != null) {
                                        // Follows the same pattern as the picture branch, with
                                        // false and null passed as they are and the pre-download
                                        // flag taken from playerParams.
                                        InteractionJumpHelper.dispatchInteraction(WifiTipActivity.this, fromResourceDetail,
                                                false, playerParams.getId(), playerParams.getSection(),
                                                playerParams.getIsPreDownload(), null, new InteractionProgressDialogFragment.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        finish();
                                                    }
                                                });
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                })
                .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment fragment) {
                        fragment.dismiss();
                        finish();
                    }
                })
                .setCustomDismissListener(new CustomDialogFragment.OnCustomDismissListener() {
                    @Override
                    public void onCustomDismiss() {
                        // Skipped once a button has set isHandled; otherwise dismissing the dialog
                        // also ends the activity.
                        if (!isHandled) {
                            finish();
                        }
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "dialog_custom");
    }

    /**
     * The left button hands off to SafeLockActivity and leaves finishing to onActivityResult; the
     * right button or a plain dismiss finishes at once.
     */
    public final void showWifiSafeLockDialog() {
        new CustomDialogFragment.Builder()
                .setDlgTitle(getString(R.string.player_wifi_dlg_title))
                .setDlgContent(getString(R.string.player_wifi_dlg_msg1))
                .showCloseBtn(false)
                .showTitleImage(false)
                .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_reset), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment fragment) {
                        isHandled = true;
                        // This request code must match the check in onActivityResult.
                        startActivityForResult(new Intent(WifiTipActivity.this, SafeLockActivity.class),
                                10086);
                        fragment.dismiss();
                    }
                })
                .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment fragment) {
                        fragment.dismiss();
                        finish();
                    }
                })
                .setCustomDismissListener(new CustomDialogFragment.OnCustomDismissListener() {
                    @Override
                    public void onCustomDismiss() {
                        if (!isHandled) {
                            finish();
                        }
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "dialog_custom");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to the superclass and do not finish this activity.
        if (requestCode == 10086) {
            // On success it opens SettingTabActivity with curr_index 1 before finishing; any other
            // result, including a cancelled lock screen, just finishes.
            if (resultCode == Activity.RESULT_OK) {
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                parameterValue.setTargetClass(SettingTabActivity.class);
                parameterValue.putInt2("curr_index", 1);
                parameterValue.start(this);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        // Action values other than 0 and 1 show no dialog and do not finish the activity here.
        switch (action) {
            case 0: // 非WiFi报错提示
                showNonWifiDialog();
                break;
            case 1: // Wi-Fi绘本、互动锁检测
                showWifiSafeLockDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageTitle() {
        return "非Wifi环境提示对话框";
    }
}
