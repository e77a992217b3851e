// Plain stand-in for Umeng push's UmengMessageHandler: builds no notification of its own (no
// message ever arrives here).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** The notification for msg; null lets the default one be used. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
