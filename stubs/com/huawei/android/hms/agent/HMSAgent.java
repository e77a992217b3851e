// Plain stand-in for Huawei HMS Agent: there is no HMS Core (Huawei Mobile Services) here, so
// connecting, checking for updates and signing in report that it is missing, on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;

public final class HMSAgent {
    /** HMS's code for "HMS Core is missing" (ConnectionResult.SERVICE_MISSING). */
    public static final int SERVICE_MISSING = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(SERVICE_MISSING);
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(SERVICE_MISSING);
            }
        });
    }

    public static void destroy() {
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(SERVICE_MISSING, null);
                }
            });
        }
    }
}
