// Plain stand-in for Umeng push's PushAgent: there is no push server here, so registering fails
// ("no push service"), binding an alias fails, and enabling or disabling push only switches it
// here; callbacks come on a worker thread, as the SDK's do.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static volatile PushAgent instance;

    private boolean enabled = true;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;
    private String resourcePackageName;
    private int displayNotificationNumber;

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
        this.resourcePackageName = packageName;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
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
        enabled = true;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void disable(final IUmengCallback callback) {
        enabled = false;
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
