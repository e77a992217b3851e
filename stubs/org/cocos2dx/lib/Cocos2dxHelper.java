// Plain stand-in for Cocos2d-x's Cocos2dxHelper: the engine's activity.
package org.cocos2dx.lib;

import android.app.Activity;

public final class Cocos2dxHelper {
    private static Activity sActivity;

    private Cocos2dxHelper() {
    }

    static void init(Activity activity) {
        // Only stores it; Cocos2d-x's init also sets up sound and assets.
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
