// Plain stand-in for the old Weibo SDK's WeiboShareSDK: an API that asks the package manager
// whether Weibo is installed and sends nothing (there is no Weibo app to send to here).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        final Context appContext = context.getApplicationContext();
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    appContext.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getWeiboAppSupportAPI() {
                // Always -1, even with Weibo installed; the SDK reads the installed app's level.
                return -1;
            }

            @Override
            public boolean registerApp() {
                // Only an installed Weibo app could take the registration.
                return isWeiboAppInstalled();
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                // Always false; unlike the SDK, it never opens Weibo.
                return false;
            }
        };
    }
}
