/*
 * Keeps the inherited authorize flow unchanged and only swaps the value passed to connectSdk for
 * FROM_ZEUS_CLIENT_STATUS. Success and failure reach the listener in the same way as in the
 * parent.
 */
package com.evronia.yayagushi.social.auth.client;

import android.app.Activity;

import com.evronia.lib.pay.data.ConnectCallBack;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;

/**
 * Zeus账号登录：与华为账号登录同样通过渠道 SDK 服务登录，只是以 Zeus 客户端的身份
 */
public class AuthZeusClient extends AuthHuaWeiClient {

    public AuthZeusClient(Activity activity, int platform, OnClientAuthListener listener, String channel) {
        super(activity, platform, listener, channel);
    }

    @Override
    public int connectStatus() {
        return ConnectCallBack.FROM_ZEUS_CLIENT_STATUS;
    }
}
