// Plain stand-in for Qiyu's Unicorn (customer service): there is no customer service here; it
// takes the set-up, opens no chat and never has unread messages.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public final class Unicorn {
    private static boolean initialized;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        initialized = true;
        return true;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return initialized;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.w("Unicorn", "customer service is not available: " + title);
    }

    public static int getUnreadCount() {
        return 0;
    }
}
