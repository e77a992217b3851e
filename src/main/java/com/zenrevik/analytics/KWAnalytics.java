/*
 * Forms the public entry point of the analytics module. init wires configuration, lifecycle
 * tracking, pending-log flushing, network registration and three agents into a shared observer,
 * and the play methods forward player events to that observer. Every event method returns
 * immediately until init has set the initialized flag. The play methods record a coarse playState
 * of PLAYING, PAUSE or STOP beside each forwarded call. Foreground state lives in a static flag
 * updated by the nested listener.
 */
package com.zenrevik.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenrevik.analytics.lifecycle.OnAppStateChangedListener;
import com.zenrevik.analytics.log.AnalyticsAgentObserver;
import com.zenrevik.analytics.log.AnalyticsForeBackAgent;
import com.zenrevik.analytics.log.AnalyticsPlayAgent;
import com.zenrevik.analytics.log.AnalyticsStartAgent;
import com.zenrevik.analytics.log.sender.OfflineLogger;
import com.zenrevik.analytics.utils.KWNetworkUtil;

import java.util.HashMap;

/**
 * 基础数据模块
 *
 */
public final class KWAnalytics {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Volatile, so the flag set by init on one thread is seen by event calls arriving on other
     * threads.
     */
    public static volatile boolean initialized;
    public static Handler mainHandler;
    public static String playState;
    public static final String TAG = KWAnalytics.class.getName();

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getPlayState() {
        return playState;
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Starts false and changes only through setForeground, which the lifecycle listener calls;
     * setForeground returns the value it was given.
     */
    public static boolean foreground = false;

    public static boolean setForeground(boolean foreground) {
        KWAnalytics.foreground = foreground;
        return foreground;
    }

    /**
     * Single observer that receives every forwarded event and with which init registers the three
     * agents.
     */
    public static final AnalyticsAgentObserver agentObserver = new AnalyticsAgentObserver();

    public static AnalyticsAgentObserver getAgentObserver() {
        return agentObserver;
    }


    /**
     * 初始化方法
     * @param context   安卓应用环境
     * @param parameter 初始化需要的配置参数
     */
    public static void init(Context context, AnalyticsConfigParameter parameter) {
        // appContext is assigned before applyParameter because that method reads the context
        // through getAppContext. The main-thread handler is created last, so getMainHandler
        // returns null until init completes.
        initialized = true;
        appContext = context;
        AnalyticsConfig.applyParameter(parameter);
        AnalyticsConfig.registerAppStateListener(new AppStateChangedListener());
        OfflineLogger.flushTempLogs();
        KWNetworkUtil.register(context);
        getAgentObserver().addAgent(new AnalyticsForeBackAgent());
        getAgentObserver().addAgent(new AnalyticsPlayAgent());
        getAgentObserver().addAgent(new AnalyticsStartAgent());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 播放的时候调用
     * @param playId 播放歌曲的id
     */
    public static void onPlay(long playId) {
        if (!initialized) {
            return;
        }
        playState = "PLAYING";
        getAgentObserver().onResume(playId);
    }

    /**
     * 播放事件
     * @param state 播放器的状态
     */
    public static void onPlayEvent( int state) {
        if (!initialized) {
            return;
        }
        getAgentObserver().onPlayStop(state);
    }

    /**
     * 当播放暂停的时候调用该方法
     * @param playId 暂停播放后的歌曲id
     */
    public static void onPause(long playId) {
        if (!initialized) {
            return;
        }
        playState = "PAUSE";
        getAgentObserver().onPause(playId);
    }

    /**
     * 暂停后继续播放时调用
     * @param playId 继续播放的歌曲id
     */
    public static void onResume(long playId) {
        // Resume carries no extra data, so it behaves exactly like onPlay and also sets PLAYING.
        onPlay(playId);
    }

    /**
     * 播放暂停并带上播放时长时调用：该时长记为这首歌的一次播放，状态为暂停
     * @param playId 暂停播放的歌曲id
     * @param state 播放器给出的播放时长
     */
    public static void onPause(long playId, int state) {
        // Unlike onPause(long), this settles the play through onPlayStopWithId with the given
        // value, just as onStop(long, int) does; it differs only in recording PAUSE.
        if (!initialized) {
            return;
        }
        playState = "PAUSE";
        getAgentObserver().onPlayStopWithId(playId, state);
    }

    /**
     * 播放歌曲的详细信息
     * @param playId 播放歌曲
     * @param duration 歌曲时长
     * @param attachInfo 附加数据
     */
    public static void onPlayDetail(long playId, long duration, HashMap<String,String> attachInfo) {
        if (!initialized) {
            return;
        }
        playState = "PLAYING";
        getAgentObserver().onPlayStart(playId,duration,attachInfo);
    }

    /**
     * 当播放停止的时候调用
     * @param playId 停止播放后的歌曲id
     * @param state 歌曲停止播放的状态
     */
    public static void onStop(long playId, int state) {
        if (!initialized) {
            return;
        }
        playState = "STOP";
        getAgentObserver().onPlayStopWithId(playId,state);
    }

    /**
     * 播放停止、没有播放时长时调用：结算正在计时的一段，状态为停止
     * @param playId 停止播放的歌曲id
     */
    public static void onStop(long playId) {
        if (!initialized) {
            return;
        }
        // Records STOP but forwards to the observer's onPause, so the observer gets the same call
        // as onPause(long).
        playState = "STOP";
        getAgentObserver().onPause(playId);
    }

    /**
     * 强行上传启动日志。
     */
    public static void reportStart(){
        if (!initialized) {
            return;
        }
        // Logs a start of type 1 and then requests upload of all stored logs.
        AnalyticsStartAgent.logStartType(1);
        OfflineLogger.uploadAllLogs();
    }

    /**
     * Receives foreground and background changes from KWLifecycleCallback; its private constructor
     * leaves init as the only place that creates it.
     */
    public static class AppStateChangedListener implements OnAppStateChangedListener {

        private AppStateChangedListener() {
        }

        @Override
        public void onForeground() {
            // The static flag is set before the observer is notified, so anything reading
            // isForeground inside that call already sees the new value.
            setForeground(true);
            getAgentObserver().onForeground();
            if (AnalyticsConfig.debugEnabled) {
                Log.d(TAG, "onForeground");
            }
        }

        @Override
        public void onBackground() {
            setForeground(false);
            getAgentObserver().onBackground();
            if(AnalyticsConfig.debugEnabled){
                Log.d(TAG,"onBackground");
            }
        }
    }
}
