/*
 * Maps an integer platform code to a login client. It passes the activity, the code itself and the
 * result listener to that client's constructor.
 */
package com.evronia.yayagushi.social.auth.factory;

import android.app.Activity;

import com.evronia.yayagushi.social.auth.client.AuthHuaWeiClient;
import com.evronia.yayagushi.social.auth.client.AuthQQClient;
import com.evronia.yayagushi.social.auth.client.AuthWechatClient;
import com.evronia.yayagushi.social.auth.client.AuthWeiboClient;
import com.evronia.yayagushi.social.auth.client.AuthZeusClient;
import com.evronia.yayagushi.social.auth.client.BaseAuthClient;
import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;

public class ClientAuthFactory {
    public static BaseAuthClient create(Activity activity, int platform) {
        // This overload passes no listener and no channel. The QQ and Weibo clients it builds then
        // skip their success and failure calls, because they check for a null listener.
        return createClient(activity, platform, null, null);
    }

    /**
     * @param activity activity
     * @param platform 平台
     * @param listener 第三方登录回调
     * @param channel  渠道
     */
    public static BaseAuthClient createClient(Activity activity, int platform, OnClientAuthListener listener, String channel) {
        // Codes 0 to 3 pick the QQ, WeChat, Weibo and AuthZeusClient classes. Every other value,
        // negatives included, falls to AuthHuaWeiClient, so this method never returns null. Only
        // the last two classes receive the channel.
        switch (platform) {
            case 0:
                return new AuthQQClient(activity, platform, listener);
            case 1:
                return new AuthWechatClient(activity, platform, listener);
            case 2:
                return new AuthWeiboClient(activity, platform, listener);
            case 3:
                return new AuthZeusClient(activity, platform, listener, channel);
            default:
                return new AuthHuaWeiClient(activity, platform, listener, channel);
        }
    }
}
