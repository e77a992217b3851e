// Plain stand-in for the old Weibo SDK's AuthInfo: the app key, redirect URL and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * The arguments are dropped here; the SDK's AuthInfo keeps them.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
