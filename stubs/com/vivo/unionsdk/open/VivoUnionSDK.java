// Plain stand-in for the vivo union SDK: there is no vivo payment service here, so every payment
// answers unpaid (not successful, "cancelled") on the main thread.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class VivoUnionSDK {
    private VivoUnionSDK() {
    }

    public static void initSdk(Application application, String appId, boolean isDebug) {
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(null, false, "cancelled");
            }
        });
    }
}
