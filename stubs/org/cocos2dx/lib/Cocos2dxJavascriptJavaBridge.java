// Plain stand-in for Cocos2d-x's JavaScript bridge: the engine and its scripts are not built
// here, so no script runs; it reports failure.
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxJavascriptJavaBridge {
    private Cocos2dxJavascriptJavaBridge() {
    }

    /** Runs script in the engine; 0 means it did not run. */
    public static int evalString(String script) {
        // Only logs; Cocos2d-x's evalString is native and runs the script.
        Log.w("Cocos2dxJsBridge", "no script engine: " + script);
        return 0;
    }
}
