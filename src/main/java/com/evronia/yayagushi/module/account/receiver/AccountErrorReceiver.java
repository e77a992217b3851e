/*
 * Reacts to account error broadcasts by the integer "errorcode" extra. Codes 481 and 482 log the
 * user out and then send the same event and broadcast used after a login. Only 481 first shows a
 * toast saying the account was signed in elsewhere. Code 405 shows a toast saying the account is
 * banned, without logging out.
 */
package com.evronia.yayagushi.module.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;

import org.greenrobot.eventbus.EventBus;

public class AccountErrorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches no branch, so nothing happens.
        int errorCode = intent.getIntExtra("errorcode", 0);

        if (481 == errorCode) {
            ToastUtil.showCustomToast("您的帐号已在其它地方登录，请确认您的帐号是否已被泄露，如有问题请联系客服!");
            // Logout runs before the event and broadcast, so listeners react after
            // AccountHelper.logout has been called; the broadcast passes a null UserDetail.
            logoutAccount();
            EventBus.getDefault().post(new LoginSuccessEvent());
            try {
                InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(context, null);
            } catch (Exception ignored) {
                // 忽略
            }
        }else if(482 == errorCode){
            // Same as 481 but silent: no toast before logging out.
            logoutAccount();
            EventBus.getDefault().post(new LoginSuccessEvent());
            try {
                InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(context, null);
            } catch (Exception ignored) {
                // 忽略
            }
        } else if (483 != errorCode && 405 == errorCode) {
            // 帐号被封禁
            ToastUtil.showCustomToast("您的帐号存在违规操作，已被封号禁止使用，给您带来不便深感抱歉，如有问题请联系客服!");
        }
    }

    public final void logoutAccount(){
        AccountHelper.logout();
    }
}
