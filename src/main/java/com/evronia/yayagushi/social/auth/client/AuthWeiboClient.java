/*
 * Runs Weibo single-sign-on login and reports the result to the listener from BaseAuthClient. The
 * constructor creates and registers a Weibo share API and builds an AuthInfo from the app id, a
 * redirect URL and a scope string. authorize() wraps that AuthInfo in a new SsoHandler and passes
 * an anonymous WeiboAuthListener. Its onComplete parses the returned Bundle into a token, and a
 * WeiboException maps to onFailure.
 */
package com.evronia.yayagushi.social.auth.client;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthWeiboToken;
import com.evronia.yayagushi.social.constant.Authorize;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthWeiboClient extends BaseAuthClient {
    public IWeiboShareAPI shareApi;
    /**
     * Replaced on every authorize() call, so it holds the handler of the latest request only.
     */
    public SsoHandler ssoHandler;
    public AuthInfo authInfo;

    public AuthWeiboClient(Activity activity, int platform, OnClientAuthListener listener) {
        super(activity, platform, listener);
        this.shareApi = WeiboShareSDK.createWeiboAPI(this.activity, Authorize.weiboAppId);
        this.shareApi.registerApp();
        authInfo = new AuthInfo(this.activity, Authorize.weiboAppId, "http://www.listenapp.example/", "follow_app_official_microblog");
    }

    @Override
    public void authorize() {
        ssoHandler = new SsoHandler(activity, authInfo);
        ssoHandler.authorize(new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle values) {
                // The acceptance rule matches the QQ client. A bundle with a token but an empty
                // open id is reported through onFailure, not onSuccess.
                AuthBaseToken token = AuthWeiboToken.parse(values);
                String openId = token.getOpenId();
                String accessToken = token.getAccessToken();
                if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                    if (listener != null) {
                        // The code runs inside the anonymous listener, so the platform comes from
                        // the enclosing client through AuthWeiboClient.this.
                        listener.onFailure(AuthWeiboClient.this.platform, "fuck");
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(AuthWeiboClient.this.platform, token);
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (listener != null) {
                    listener.onFailure(AuthWeiboClient.this.platform, "fuck");
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

}
