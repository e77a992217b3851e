// Plain stand-in for Umeng analytics' MobclickAgent: records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private MobclickAgent() {
    }

    /**
     * The mode is ignored here, while Umeng switches page tracking by it.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
