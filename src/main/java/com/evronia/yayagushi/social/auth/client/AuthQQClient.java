/*
 * Runs QQ login through the Tencent SDK and reports the result to the OnClientAuthListener held by
 * BaseAuthClient. authorize() starts a login with this object as the SDK's UI listener, so the SDK
 * later calls onComplete or onError here. onComplete turns the JSON response into a token and
 * reports success only when both the open id and the access token are non-empty.
 */
package com.evronia.yayagushi.social.auth.client;

import android.app.Activity;
import android.text.TextUtils;

import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthQQToken;
import com.evronia.yayagushi.social.constant.Authorize;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class AuthQQClient extends BaseAuthClient implements IUiListener {
    public Tencent tencent;

    public AuthQQClient(Activity activity, int platform, OnClientAuthListener listener) {
        super(activity, platform, listener);
        // The Tencent instance is made once per client, from the QQ app id in Authorize and the
        // application context.
        this.tencent = Tencent.createInstance(Authorize.qqAppId, activity.getApplicationContext());
    }

    @Override
    public void authorize() {
        // A valid session makes this call log out instead of logging in. logout takes no listener,
        // so nothing reaches the OnClientAuthListener for that call, and a second call is needed
        // to start a login.
        if (!tencent.isSessionValid()) {

            tencent.login(activity, "all", this);
        } else {
            tencent.logout(activity);
        }
    }

    @Override
    public void onComplete(Object response) {
        AuthBaseToken token = AuthQQToken.parse((JSONObject) response);

        String openId = token.getOpenId();
        String accessToken = token.getAccessToken();
        // Both fields must be non-empty. A response with an access token but an empty open id goes
        // to onFailure.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            if (this.listener != null) {
                this.listener.onFailure(this.platform, "fuck");
            }
        } else {

            if (this.listener != null) {
                this.listener.onSuccess(this.platform, token);
            }
        }
    }

    @Override
    public void onError(UiError e) {
        if (this.listener != null) {
            this.listener.onFailure(this.platform, "fuck");
        }
    }

    @Override
    public void onCancel() {

    }

}
