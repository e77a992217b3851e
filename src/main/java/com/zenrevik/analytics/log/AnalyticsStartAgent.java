/*
 * Reports LR_App_Start events with a numeric TYPE, and each onBackground after an instance's first
 * reports type 2. A receiver registered in the constructor handles the per-minute ACTION_TIME_TICK
 * broadcast. When the day changes, it reports type 3 at once if something is playing and type 4 at
 * once if the app is in the foreground. Otherwise it clears the static flags wasPlaying or
 * startupPending, so the next play start or resume, or the next onBackground, reports the deferred
 * type.
 */
package com.zenrevik.analytics.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenrevik.analytics.KWAnalytics;
import com.zenrevik.analytics.log.sender.LogManager;
import com.zenrevik.analytics.utils.KWDate;

import java.util.HashMap;

/**
 * 应用启动日志（LR_App_Start）统计
 */
public class AnalyticsStartAgent implements IAnalyticsAgent {

    /**
     * 为 false 时，下次播放开始或恢复时补报 TYPE:3
     */
    public static boolean wasPlaying = true;

    /**
     * 为 false 时，下次 onBackground 时补报 TYPE:4
     */
    public static boolean startupPending = true;

    /**
     * The first onBackground of each instance only clears this flag and reports nothing.
     */
    public boolean skipFirstResume = true;

    public AnalyticsStartAgent() {
        DateChangedReceiver dateChangeReceiver = new DateChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        KWAnalytics.getAppContext().registerReceiver(dateChangeReceiver, filter);
    }

    public static boolean setWasPlaying(boolean wasPlaying) {
        // Returns the value just assigned, as a Java assignment expression does.
        return AnalyticsStartAgent.wasPlaying = wasPlaying;
    }

    public static boolean setStartupPending(boolean startupPending) {
        return AnalyticsStartAgent.startupPending = startupPending;
    }

    /**
     * 上报启动类型
     *
     * @param type 启动类型
     */
    public static void logStartType(int type) {
        LogManager.getInstance().logRealtime("LR_App_Start", "TYPE:" + type);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // 跳过第一次回调
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }

        logStartType(2);
        if (!startupPending) {
            startupPending = true;
            // startupPending is set back before logging, so the deferred type 4 goes out once
            // until the receiver clears the flag again.
            logStartType(4);
        }
    }

    @Override
    public void onPlayStart(long rid, long duration, HashMap<String, String> customParams) {
        if (!wasPlaying) {
            wasPlaying = true;
            logStartType(3);
        }
    }

    @Override
    public void onPlayStop(int playTime) {
    }

    @Override
    public void onPause(long rid) {
    }

    @Override
    public void onResume(long rid) {
        if (!wasPlaying) {
            wasPlaying = true;
            logStartType(3);
        }
    }

    @Override
    public void onPlayStopWithId(long rid, int playTime) {
    }

    /**
     * <pre>
     *  每分钟检查一次日期，跨日后：
     *  如果正在播放，发送LR_App_Start 3，否则记录标志，等下次播放开始或恢复时发送LR_App_Start 3；
     *  如果应用在前台，发送LR_App_Start 4，否则记录标志，等下次 onBackground 时发送LR_App_Start 4。
     * </pre>
     */
    public static class DateChangedReceiver extends BroadcastReceiver {

        public KWDate lastDate;

        private DateChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the first tick lastDate is null, so the broadcast only records the date;
            // day-change checks start with the second tick.
            if (lastDate != null && KWDate.dayAfter(lastDate)) {
                if ("PLAYING".equals(KWAnalytics.getPlayState())) {
                    logStartType(3);
                } else {
                    AnalyticsStartAgent.setWasPlaying(false);
                }

                if (KWAnalytics.isForeground()) {
                    logStartType(4);
                } else {
                    setStartupPending(false);
                }
            }
            // lastDate is replaced on every tick, so each later comparison is against the date
            // seen one tick earlier.
            lastDate = new KWDate(System.currentTimeMillis());
        }
    }
}
