/*
 * Static helpers that build the app's dialog fragments and show them on a FragmentManager the
 * caller supplies, each under a fixed tag so later lookups by tag can find it. Most methods only
 * construct a dialog and call show. The upgrade, storage-space and membership-expiry helpers first
 * decide whether any dialog should appear, based on the distribution channel, an already visible
 * dialog, or the account and resource strategy. The progress and loading helpers return the shown
 * fragment so the caller can drive or dismiss it afterwards.
 */
package com.evronia.yayagushi.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.module.account.ui.dialog.BindPhoneDialogFragment;
import com.evronia.yayagushi.module.account.ui.dialog.FindPwdDialogFragment;
import com.evronia.yayagushi.module.account.ui.dialog.ModifyPhoneDialogFragment;
import com.evronia.yayagushi.module.account.ui.dialog.ModifyPwdDialogFragment;
import com.evronia.yayagushi.module.account.ui.dialog.PhoneCodeDialogFragment;
import com.evronia.yayagushi.module.account.ui.dialog.UnBindThirdDialogFragment;
import com.evronia.yayagushi.module.detail.ui.dialog.InteractionProgressDialogFragment;
import com.evronia.yayagushi.module.detail.ui.dialog.ProgressDialogFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.view.dialog.Custom2DialogFragment;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.dialog.LoadingDialogFragment;

/**
 * 弹窗管理器
 */
public class DialogFragmentManager {
    /**
     * Returns true only when the fragment under the tag is a BaseDialogFragment that is currently
     * visible. A missing tag, or a fragment of any other type, gives false.
     */
    public static boolean isDialogVisible(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof BaseDialogFragment) {
            return ((BaseDialogFragment) fragment).isVisible();
        }
        return false;
    }

    public static void showUpgradeDialog(final FragmentActivity activity) {
        String channel = UMengChannelUtil.getChannel(activity, "ya_qq_appcenter");
        // The channel is read with a fallback default. A channel whose name contains "car_", or
        // one that isXiaoDuChannel reports, returns here and never sees the upgrade prompt.
        if (channel.contains("car_") || UMengChannelUtil.isXiaoDuChannel()) {
            //cocos游戏渠道包车载渠道 & 小度渠道 直接过滤更新
            return;
        }
        // The left button opens the store listing through Utils.gotoMarket and then dismisses,
        // while the right button only dismisses. The dialog is shown under "dialog_custom", which
        // isDialogVisible can check.
        new CustomDialogFragment.Builder()
                .setDlgTitle(activity.getString(R.string.setting_version_update_title))
                .setDlgContent(activity.getString(R.string.app_upgrade_cocos_msg))
                .setLeftBtnClick(activity.getString(R.string.setting_version_update_now), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment dialogFragment) {
                        Utils.gotoMarket();
                        dialogFragment.dismiss();
                    }
                })
                .setRightBtnClick(activity.getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }).build()
                .show(activity.getSupportFragmentManager(), "dialog_custom");
    }

    public static void showBindPhoneDialog(FragmentManager fm) {
        new BindPhoneDialogFragment().show(fm, "dlg_bind_phone");
    }

    public static void showFindPwdDialog(FragmentManager fm) {
        new FindPwdDialogFragment().show(fm, "dlg_find_pwd");
    }

    /**
     * Uses the same "dlg_progress" tag as showProgressDialog, so a lookup by tag cannot tell the
     * two apart. The instance is returned so the caller can update it.
     */
    public static InteractionProgressDialogFragment showInteractionProgressDialog(FragmentManager fm, long targetId, int itemType, int dlgType, DownloadItem downloadItem) {
        InteractionProgressDialogFragment dialogFragment = InteractionProgressDialogFragment.newInstance(targetId, itemType, dlgType,downloadItem);
        dialogFragment.show(fm, "dlg_progress");
        return dialogFragment;
    }

    public static LoadingDialogFragment showLoadingDialog(FragmentManager fm, String msg) {
        // Delegates with canBack set to false, so this loading dialog always gets the non-back
        // flag.
        return showLoadingDialogWithFlag(fm, false, msg);
    }

    /**
     * canBack and msg go straight to LoadingDialogFragment.newInstance. The fragment is shown as
     * "dlg_loading" and returned so the caller can dismiss it later.
     */
    public static LoadingDialogFragment showLoadingDialogWithFlag(FragmentManager fm, boolean canBack, String msg) {
        LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(canBack, msg);
        loadingDialogFragment.show(fm, "dlg_loading");
        return loadingDialogFragment;
    }

    public static void showModifyPhoneDialog(FragmentManager fm) {
        new ModifyPhoneDialogFragment().show(fm, "dlg_modify_phone");
    }

    public static void showModifyPwdDialog(FragmentManager fm, int type, String trim, String accessToken) {
        // type, trim and accessToken are forwarded unchanged to
        // ModifyPwdDialogFragment.newInstance.
        ModifyPwdDialogFragment.newInstance(type, trim, accessToken).show(fm, "dlg_modify_pwd");
    }

    public static void showPhoneCodeDialog(FragmentManager fm, PhoneCodeDialogFragment.LogoffSuccessListener
            listener) {
        PhoneCodeDialogFragment.newInstance(listener).show(fm, "dlg_phone_code");
    }

    public static ProgressDialogFragment showProgressDialog(FragmentManager fm, long targetId, int itemType, int dlgType) {
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(targetId, itemType, dlgType);
        dialogFragment.show(fm, "dlg_progress");
        return dialogFragment;
    }

    public static void showSpaceNotEnoughDialog(final FragmentActivity activity, String title) {
        // Does nothing when the activity is gone.
        if(Utils.isActivityGone(activity)) return;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("space_non_enough_dialog");

        // If a visible dialog already holds "space_non_enough_dialog", the method returns, so
        // repeated calls do not stack copies.
        if(fragment instanceof BaseDialogFragment && ((BaseDialogFragment) fragment).isVisible()) return;

        // The title parameter becomes the message body, while the heading is a fixed string. Both
        // confirm and cancel only dismiss.
        new Custom2DialogFragment.Builder()
                .setTitle(activity.getResources().getString(R.string.coin_pay_notice_title))
                .setMsg(title)
                .setConfirmBt(activity.getResources().getString(R.string.confirm), new Custom2DialogFragment.OnButtonClickListener() {
                    @Override
                    public void onClick(Custom2DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                })
                .setCancelBt(activity.getResources().getString(R.string.cancel), new Custom2DialogFragment.OnButtonClickListener() {
                    @Override
                    public void onClick(Custom2DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                })
                .build()
                .show(activity.getSupportFragmentManager(), "space_non_enough_dialog");
    }

    public static void showUnbindThirdDialog(FragmentManager fm, int unbindType) {
        UnBindThirdDialogFragment.newInstance(unbindType).show(fm, "dlg_unbind_third");
    }

    /**
     * Returns true only when one of the two expiry dialogs was shown, so callers can treat false
     * as "carry on normally". A contentType of 2 selects the "watch" wording, and any other value
     * selects the default wording.
     */
    public static boolean showVipPastDialog(final FragmentActivity activity, final long id, final int contentType, final long entityId, CustomDialogFragment.OnRightBtnClickListener rightBtnListener) {
        // On the channel isXiaoDuChannel reports, a user the bot helper counts as VIP is never
        // reminded.
        if(UMengChannelUtil.isXiaoDuChannel() && BotSdkHelper.getInstance().isVipUser()){
            //小度渠道登陆了Bot 不需要提醒VIP过期
            return false;
        }

        // Only logged-in members whose membership has lapsed can get either dialog.
        if (!AccountHelper.isLogin() || !AccountHelper.getMember().isPastVip())
            return false;

        // The flag is written as false before either strategy is checked, so it is cleared even
        // when no dialog ends up being shown.
        PreferencesUtil.getInstance(activity).putBoolean2("first_show_vip_past_dialog", false);
        // Resources passing isVipFree are checked first. Their dialog hides the right button,
        // which leaves confirm as its only choice.
        if (ResStrategyHelper.isVipFree(id)) {

            String msg = activity.getString(R.string.account_vip_past_msg_vip_only);
            if (contentType == 2) {
                msg = activity.getString(R.string.account_vip_past_msg_vip_watch_only);
            }

            new CustomDialogFragment.Builder()
                    .setDlgTitle(activity.getString(R.string.account_vip_past_title))
                    .setDlgContent(msg)
                    .showRightBtn(false)
                    .setLeftBtnClick(activity.getString(R.string.account_vip_past_msg_confim), new CustomDialogFragment.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(CustomDialogFragment dialogFragment) {
                            // On the special channel, confirming releases the bot helper.
                            // Elsewhere it opens jump type 34 with entityId under "id".
                            if(UMengChannelUtil.isXiaoDuChannel()){
                                BotSdkHelper.getInstance().release();
                            }else{
                                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(34);
                                parameterValue.putLong("id", entityId);
                                parameterValue.start(activity);
                            }
                            dialogFragment.dismiss();
                        }
                    }).build().show(activity.getSupportFragmentManager(), "vip_past_dialog");
            return true;
        }
        // Resources allowing VIP or purchase get a two-button dialog. The right button goes to the
        // caller's rightBtnListener, and this code does not dismiss on that button, so dismissal
        // is left to the listener.
        if (ResStrategyHelper.isVipOrBuyStrategy(id)) {

            String msg = activity.getString(R.string.account_vip_past_msg_vip_buy);
            if (contentType == 2) {
                msg = activity.getString(R.string.account_vip_past_msg_vip_watch_buy);
            }

            new CustomDialogFragment.Builder()
                    .setDlgTitle(activity.getString(R.string.account_vip_past_title))
                    .setDlgContent(msg)
                    .setLeftBtnClick(activity.getString(R.string.account_vip_past_msg_confim), new CustomDialogFragment.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(CustomDialogFragment dialogFragment) {
                            if(UMengChannelUtil.isXiaoDuChannel()){
                                BotSdkHelper.getInstance().release();
                            }else{
                                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(34);
                                parameterValue.putLong("id", entityId);
                                parameterValue.start(activity);
                            }
                            dialogFragment.dismiss();
                        }
                    })
                    .setRightBtnClick(activity.getString(R.string.account_vip_past_msg_cancel), rightBtnListener).build().show(activity.getSupportFragmentManager(), "vip_past_dialog");
            return true;
        }
        // A resource matching neither strategy gets no dialog and a result of false.
        return false;
    }

    public static boolean showVipPastDialogWithoutType(final FragmentActivity activity, final long id, final long entityId, CustomDialogFragment.OnRightBtnClickListener rightBtnListener) {
        // Passes contentType -1, so the non-"watch" messages are always used.
        return showVipPastDialog(activity, id, -1, entityId, rightBtnListener);
    }
}
