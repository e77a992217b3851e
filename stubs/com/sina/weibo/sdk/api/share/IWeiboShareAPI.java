// Plain stand-in for the old Weibo SDK's IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    /** The share API level of the installed Weibo app, or -1 without one. */
    int getWeiboAppSupportAPI();

    /** Registers the app key with the installed Weibo app; false without one. */
    boolean registerApp();

    /** Hands request to the Weibo app; false when it could not be handed on. */
    boolean sendRequest(Activity activity, BaseRequest request);
}
