/*
 * Holds the activity, platform id and listener shared by every sign-in client. Subclasses start
 * sign-in in authorize and report back through the listener, passing platform along so one
 * listener can serve several clients.
 */
package com.evronia.yayagushi.social.auth.client;

import android.app.Activity;

import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;

/**
 * 第三方登录客户端基类
 */
public abstract class BaseAuthClient {
    public Activity activity;
    public int platform;
    public OnClientAuthListener listener;

    public BaseAuthClient(Activity activity, int platform, OnClientAuthListener listener) {
        this.activity = activity;
        this.platform = platform;
        this.listener = listener;
    }

    /**
     * 发起授权
     */
    public abstract void authorize();
}
