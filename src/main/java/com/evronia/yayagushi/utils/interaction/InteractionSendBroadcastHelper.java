package com.evronia.yayagushi.utils.interaction;

import android.content.Context;
import android.content.Intent;

import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.utils.AccountHelper;

/**
 * Builds and sends the broadcasts exchanged with the cocos reading page. Every action string
 * starts with Cfg.getPackageName(), so sender and receiver must build the same full string.
 */
public class InteractionSendBroadcastHelper {

    /**
     * Only these first two actions contain ".action."; the rest do not. Keep each string exactly
     * as written or existing receivers stop matching.
     */
    public static final String cocosProcessStatusAction = Cfg.getPackageName() + ".action.ACTION_COCOS_PROCESS_STATUS";
    public static final String loginSuccessAction = Cfg.getPackageName() + ".action.ACTION_LOGIN_SUCCESS";
    public static final String interactionGuideShowedAction = Cfg.getPackageName() + ".ACTION_INTERACTION_GUIDE_SHOWED";
    public static final String autoFlipAction = Cfg.getPackageName() + ".ACTION_AUTO_FLIP";
    public static final String sleepModeAction = Cfg.getPackageName() + ".ACTION_SETTING_PLAY_SLEEP_MODE";
    public static final String appUseTimeAction = Cfg.getPackageName() + ".ACTION_APP_USE_TIME";
    public static final String paymentSucceedAction = Cfg.getPackageName() + ".ACTION_USER_PAYMENT_SUCCEED";
    public static final String vipSucceedAction = Cfg.getPackageName() + ".ACTION_USER_VIP_SUCCEED";
    public static final String buySucceedAction = Cfg.getPackageName() + ".ACTION_BUY_SUCCEED";
    public static final String buyPayErrorAction = Cfg.getPackageName() + ".ACTION_BUY_PAY_ERROR";
    public static final String cocosForegroundAction = Cfg.getPackageName() + ".ACTION_COCOS_PROCESS_IS_ON_FOREGROUND";
    public static final String audioFocusChangeAction = Cfg.getPackageName() + ".ACTION_AUDIO_FOCUS_CHANGE";
    public static final String testModeAction = Cfg.getPackageName() + ".ACTION_TEST_MODE";
    public static final String verboseLoggingAction = Cfg.getPackageName() + ".ACTION_VERBOSE_LOGGING";

    /**
     * 发送cocos进程状态广播
     *
     * @param context 上下文
     * @param isAlive 进程是否存活
     */
    public static void sendCocosProcessStatusBroadcast(Context context, boolean isAlive) {
        Intent intent = new Intent(cocosProcessStatusAction);
        intent.putExtra(CocosPictureReadingActivity.extraCocosProcessStatusKey, isAlive);
        context.sendBroadcast(intent);
    }

    /**
     * 发送登录成功broadcast
     *
     * @param context 上下文
     * @param userDetail 用户信息
     */
    public static void sendLoginSuccessBroadcast(Context context, UserDetail userDetail) {
        // Sent only when Cfg.testMode is true, and limited to this app's package. The caller's userDetail
        // has its token overwritten with AccountHelper.getToken() before sending. A null userDetail still
        // sends, just without the extra.
        if (Cfg.testMode) {
            Intent intent = new Intent(loginSuccessAction);
            intent.setPackage(context.getPackageName());
            if(userDetail != null){
                userDetail.user.token = AccountHelper.getToken();
                intent.putExtra(CocosPictureReadingActivity.extraUserDetailKey, userDetail);
            }
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送互动引导broadcast
     *
     * @param context 上下文
     */
    public static void sendInteractionGuideShowedBroadcast(Context context) {
        // No package limit and no Cfg.testMode gate. The same holds for the auto-flip, sleep-mode,
        // app-use-time, process-status and foreground broadcasts.
        context.sendBroadcast(new Intent(interactionGuideShowedAction));
    }

    /**
     * 发送自动翻页broadcast
     *
     * @param context 上下文
     */
    public static void sendAutoFlipBroadcast(Context context, boolean isAutoFlip) {
        Intent intent = new Intent(autoFlipAction);
        intent.putExtra(CocosPictureReadingActivity.extraAutoFlipKey, isAutoFlip);
        context.sendBroadcast(intent);
    }

    /**
     * 发送定时模式broadcast
     *
     * @param context 上下文
     */
    public static void sendSleepModeBroadcast(Context context, String value) {
        Intent intent = new Intent(sleepModeAction);
        intent.putExtra(CocosPictureReadingActivity.extraSleepModeKey, value);
        context.sendBroadcast(intent);
    }

    /**
     * 发送应用使用时长broadcast
     *
     * @param context 上下文
     */
    public static void sendAppUseTimeBroadcast(Context context) {
        context.sendBroadcast(new Intent(appUseTimeAction));
    }

    /**
     * 发送购买成功后broadcast
     *
     * @param context 上下文
     */
    public static void sendPaymentSucceedBroadcast(Context context) {
        // Payment and VIP success carry the same two extras, H and J, from AccountHelper.getCoin() and
        // AccountHelper.getLastPayType().
        if (Cfg.testMode) {
            Intent intent = new Intent(paymentSucceedAction);
            intent.setPackage(context.getPackageName());
            intent.putExtra(CocosPictureReadingActivity.extraCoinBalanceKey, AccountHelper.getCoin());
            intent.putExtra(CocosPictureReadingActivity.extraLastPayModelKey, AccountHelper.getLastPayType());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送VIP购买成功后broadcast
     *
     * @param context 上下文
     */
    public static void sendVipSucceedBroadcast(Context context) {
        if (Cfg.testMode) {
            Intent intent = new Intent(vipSucceedAction);
            intent.setPackage(context.getPackageName());
            intent.putExtra(CocosPictureReadingActivity.extraCoinBalanceKey, AccountHelper.getCoin());
            intent.putExtra(CocosPictureReadingActivity.extraLastPayModelKey, AccountHelper.getLastPayType());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送资源单本购买成功后的broadcast
     *
     * @param context 上下文
     * @param resId 资源ID
     */
    public static void sendBuySucceedBroadcast(Context context, long resId) {
        if (Cfg.testMode) {
            Intent intent = new Intent(buySucceedAction);
            intent.setPackage(context.getPackageName());
            // Buy success and buy error also carry the resource id under I, next to the same H and
            // J extras.
            intent.putExtra(CocosPictureReadingActivity.extraResourceIdKey, resId);
            intent.putExtra(CocosPictureReadingActivity.extraCoinBalanceKey, AccountHelper.getCoin());
            intent.putExtra(CocosPictureReadingActivity.extraLastPayModelKey, AccountHelper.getLastPayType());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送资源单本购买失败后的broadcast
     *
     * @param context 上下文
     * @param resId 资源ID
     */
    public static void sendBuyPayErrorBroadcast(Context context, long resId) {
        if (Cfg.testMode) {
            Intent intent = new Intent(buyPayErrorAction);
            intent.setPackage(context.getPackageName());
            intent.putExtra(CocosPictureReadingActivity.extraResourceIdKey, resId);
            intent.putExtra(CocosPictureReadingActivity.extraCoinBalanceKey, AccountHelper.getCoin());
            intent.putExtra(CocosPictureReadingActivity.extraLastPayModelKey, AccountHelper.getLastPayType());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送cocos进程是否处于前台broadcast
     *
     * @param context       上下文
     * @param isOnForeground 是否在前台
     */
    public static void sendCocosForegroundBroadcast(Context context, boolean isOnForeground) {
        Intent intent = new Intent(cocosForegroundAction);
        intent.putExtra(CocosPictureReadingActivity.extraCocosProcessForegroundKey, isOnForeground);
        context.sendBroadcast(intent);
    }

    /**
     * 发送音频焦点状态改变broadcast
     *
     * @param context       上下文
     * @param focusChange   焦点改变状态
     */
    public static void sendAudioFocusChangeBroadcast(Context context, int focusChange) {
        // With Cfg.testMode false, focus changes from requestAudioFocus are silently dropped. This
        // broadcast has no package limit.
        if (Cfg.testMode) {
            Intent intent = new Intent(audioFocusChangeAction);
            intent.putExtra(CocosPictureReadingActivity.extraFocusChangeKey, focusChange);
            context.sendBroadcast(intent);
        }
    }
}
