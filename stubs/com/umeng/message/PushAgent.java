// Plain stand-in for Umeng push's PushAgent: there is no push server here, so registering fails
// ("no push service"), binding an alias fails, enabling or disabling push succeeds with no
// service to switch, and the handlers and notification settings are not kept, as no message
// comes; callbacks come on a worker thread, as the SDK's do.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static volatile PushAgent instance;

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (PushAgent.class) {
                if (instance == null) {
                    instance = new PushAgent();
                }
            }
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void register(final IUmengRegisterCallback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service");
            }
        });
    }

    public void enable(final IUmengCallback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void disable(final IUmengCallback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void setAlias(String alias, String type, final UTrack.ICallBack callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, "not registered");
            }
        });
    }

    public void onAppStart() {
    }

    private static void runInBackground(Runnable runnable) {
        new Thread(runnable, "PushAgent").start();
    }
}
