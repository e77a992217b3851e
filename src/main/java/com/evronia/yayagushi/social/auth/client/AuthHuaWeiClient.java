/*
 * Signs in by calling UnionSDKModuleTool.connectSdk with the channel name and the value returned
 * by connectStatus. The callback's result reaches the listener either as an AuthBaseToken holding
 * the open id and access token, or as a failure message. Subclasses change only connectStatus to
 * sign in as a different client.
 */
package com.evronia.yayagushi.social.auth.client;

import android.app.Activity;
import android.text.TextUtils;

import com.evronia.lib.pay.data.ConnectCallBack;
import com.evronia.lib.pay.sdk.ISDKConnectCallBack;
import com.evronia.lib.pay.sdk.UnionSDKModuleTool;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;

/**
 * 华为账号登录：通过渠道 SDK 服务登录，结果转成 AuthBaseToken 回调
 */
public class AuthHuaWeiClient extends BaseAuthClient {
    /**
     * The channel name is read at each authorize call, so changing it affects the next sign-in.
     */
    public String channel;

    public AuthHuaWeiClient(Activity activity, int platform, OnClientAuthListener listener, String channel) {
        super(activity, platform, listener);
        this.channel = channel;
    }

    @Override
    public void authorize() {
        // The channel names the registered SDK service; without one nothing is signed in and no
        // result is reported.
        UnionSDKModuleTool.connectSdk(activity, channel, connectStatus(), new ISDKConnectCallBack() {
            @Override
            public void onConnectResult(ConnectCallBack result) {
                // Without a listener the result is dropped.
                if (listener == null) {
                    return;
                }
                // Success needs status 0 with a non-empty open id and access token.
                if (result != null && result.status == 0
                        && !TextUtils.isEmpty(result.openId) && !TextUtils.isEmpty(result.accessToken)) {
                    AuthBaseToken token = new AuthBaseToken();
                    token.setOpenId(result.openId);
                    token.setAccessToken(result.accessToken);
                    listener.onSuccess(platform, token);
                } else {
                    // A null result gives an empty message; otherwise result.msg is passed on as
                    // it is and may be null.
                    listener.onFailure(platform, result == null ? "" : result.msg);
                }
            }
        });
    }

    /** Which client asks the channel SDK service to sign in. */
    public int connectStatus() {
        // AuthZeusClient overrides this, and authorize reads it on every call.
        return ConnectCallBack.FROM_HW_CLIENT_STATUS;
    }
}
