/*
 * Starts WeChat login through the WeChat open SDK. The constructor creates the API object and
 * registers the app id before any request is sent. authorize() checks that WeChat is installed and
 * supports login, showing a toast and stopping if not, then sends an auth request. No method here
 * calls the OnClientAuthListener.
 */
package com.evronia.yayagushi.social.auth.client;

import android.app.Activity;
import android.widget.Toast;

import dalsanex.ixrovik.social.R;

import com.evronia.yayagushi.social.auth.listener.OnClientAuthListener;
import com.evronia.yayagushi.social.constant.Authorize;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AuthWechatClient extends BaseAuthClient {
    public IWXAPI wxApi;

    public AuthWechatClient(Activity activity, int platform, OnClientAuthListener listener) {
        super(activity, platform, listener);
        wxApi = WXAPIFactory.createWXAPI(this.activity, Authorize.wechatAppId, true);
        wxApi.registerApp(Authorize.wechatAppId);
    }

    @Override
    public void authorize() {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.toast_weixin_not_install, Toast.LENGTH_LONG).show();
        } else if (!isWxSupportApi()){
            Toast.makeText(activity, R.string.toast_weixin_not_support, Toast.LENGTH_LONG).show();
        } else {

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state adds the millisecond clock to a fixed prefix, so each request carries a
            // different string.
            req.state = "audioapp"+System.currentTimeMillis();
            wxApi.sendReq(req);
        }
    }

    //判断当前微信版本是否支持登录
    public boolean isWxSupportApi() {
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // The API level that the installed WeChat reports is compared with a fixed minimum. Lower
        // values make authorize() show the not-supported toast.
        return wxSdkVersion >= 0x21020001;//553779201
    }
}
