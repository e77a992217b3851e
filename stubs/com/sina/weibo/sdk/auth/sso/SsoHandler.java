// Plain stand-in for the old Weibo SDK's SsoHandler: there is no Weibo app (nor web login) here,
// so authorize reports "Weibo is not installed" to the listener on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        // Fails even with Weibo installed, unlike the SDK, which opens a login screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo is not installed"));
            }
        });
    }
}
