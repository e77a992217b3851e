package com.evronia.yayagushi.module.account.ui.activity;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.utils.ToastUtil;

/**
 * Fields login from a client auth result into the presenter. activity must be set before any
 * callback.
 */
public class LoginActivity$7 implements OnClientAuthListener {

    public LoginActivity activity;

    @Override
    public void onSuccess(int platform, AuthBaseToken authBaseToken) {
        // Logs in with type 6, using the open id and access token.
        activity.presenter.loginWithTicket(authBaseToken.getOpenId(), authBaseToken.getAccessToken(), 6);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // The error code and message are ignored, and a generic failure tip is shown instead.
        ToastUtil.showCustomToast(activity.getString(R.string.error_tips_login_faild));
    }
}
