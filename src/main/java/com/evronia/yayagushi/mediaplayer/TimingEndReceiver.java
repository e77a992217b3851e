/*
 * Opens the timing-end screen on each matching broadcast and reads nothing from the intent.
 */
package com.evronia.yayagushi.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evronia.yayagushi.pt.JumpManager;

/**
 * 定时播放到点：收到 SleepModeReceiver 发出的定时结束广播后打开定时结束提醒页
 */
public class TimingEndReceiver extends BroadcastReceiver {

    /**
     * Builds a fresh filter on each call that matches only the yystory.time.end.mode action; the
     * receiver must be registered with it to fire.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("yystory.time.end.mode");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JumpManager.jumpToTimingEnd(context);
    }
}
