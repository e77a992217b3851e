/*
 * Schedules and cancels a wake-up alarm for a PendingIntent through AlarmManager, choosing the
 * most exact scheduling call the device's API level offers.
 */
package com.evronia.yayagushi.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class AlarmManagerHelper {
    public static void cancelAlarm(Activity activity, PendingIntent pendingIntent) {
        if (activity == null) return;
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(pendingIntent);
        }
    }

    /**
     * triggerAt is a wall-clock time in epoch milliseconds. Any alarm for the same PendingIntent
     * is cancelled first, so a triggerAt of 0 or less only cancels.
     */
    public static void setAlarm(Activity activity, PendingIntent pendingIntent, long triggerAt) {
        if (activity == null) return;
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            manager.cancel(pendingIntent);
            if (triggerAt > 0) {
                // From API 23 the alarm also fires during Doze idle. From API 19, set() became
                // inexact, so setExact keeps the exact time. Below 19, set() is already exact.
                if (Build.VERSION.SDK_INT >= 23) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                } else if(Build.VERSION.SDK_INT >= 19){
                    manager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                }else{
                    manager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                }
            }
        }
    }
}
