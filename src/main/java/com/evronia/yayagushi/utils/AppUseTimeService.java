/*
 * Counts seconds of app use with an RxJava one-second interval. Once the count reaches the limit
 * stored as "user_eyes_setting", it opens AppRemindLockActivity (or, in test mode, sends a
 * broadcast) and resets. Clients bind through AppUserTimeBinder and drive it with startTiming,
 * pauseTiming and resumeTiming. Pausing stores the pause time and count under "kill_time" keys; a
 * later onCreate reads them back in restoreState, and clearKillTime wipes them. A pause longer
 * than maxPauseTime resets the count to zero.
 */
package com.evronia.yayagushi.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.module.setting.ui.activity.AppRemindLockActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AppUseTimeService extends Service {

    // 标记用户设置的限制时间（秒）
    private int userEyesSetting;
    // 当前累计使用的时间（秒），每秒递增1
    private int usedSeconds;
    /**
     * Subscription of the running interval; null or disposed means no timer runs, which
     * startTimer, stopTimer, pauseTiming and startTiming all test.
     */
    private Disposable timerDisposable;
    /**
     * Longest pause in milliseconds after which counting restarts from zero.
     */
    private long maxPauseTime;
    // 标记暂停开始时间
    private long pauseStartTime;

    /**
     * 返回供绑定方获取本服务的 Binder
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder; its getService hands out this instance so callers reach the
        // timing methods directly.
        return new AppUserTimeBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before restoreState, which compares the time since the last saved pause with
        // maxPauseTime.
        loadMaxPauseTime();

        // 从SharedPreferences获取用户设置的眼部健康限制时间（秒）
        usedSeconds = 0;
        // A limit of 0 or less means timing is off: nothing is restored and no timer starts.
        userEyesSetting = PreferencesUtil.getInstance(this).getInt("user_eyes_setting", 0);
        if (userEyesSetting > 0) {
            restoreState();
            // Runs after restoreState has read the saved values, so they are used once; it also
            // runs when restoreState returned early after opening the lock screen.
            clearKillTime();
        }
    }

    /**
     * Reads the pause limit in minutes and converts it to milliseconds, e.g. "15" gives 900000. An
     * unparsable value leaves the field at 0, and anything under one second falls back to ten
     * minutes (600000).
     */
    private void loadMaxPauseTime() {
        // 从自定义参数中获取暂停时间
        String value = CustomParamHelper.getInstance(this).getPref("app_use_time_max_pause_time");
        if (!StringUtil.isEmptyOrNull(value)) {
            try {
                maxPauseTime = Integer.parseInt(value) * 60 * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (maxPauseTime < 1000) {
            maxPauseTime = 10 * 60 * 1000;
        }
    }

    /**
     * Picks up from state saved by saveKillTime. A saved rest countdown still running reopens the
     * lock screen at its progress and starts no timer. Otherwise, a saved use count less than
     * maxPauseTime old is restored before the timer starts.
     */
    private void restoreState() {
        long currentTime = System.currentTimeMillis();
        long killTime = PreferencesUtil.getInstance(this).getLong("kill_time", 0);
        int userRestSetting = PreferencesUtil.getInstance(this).getInt("user_rest_setting", 5 * 60);
        int restKillTime = PreferencesUtil.getInstance(this).getInt("kill_time_user_rest", 0);
        int eyesKillTime = PreferencesUtil.getInstance(this).getInt("kill_time_user_eyes", 0);
        if (killTime > 0) {
            if (restKillTime > 0) {
                // Elapsed seconds plus saved rest progress, e.g. killed 60 s ago with 100 s saved
                // gives 160. Below the default rest setting of 300, the lock screen resumes at
                // 160.
                int timeOffset = (int) ((currentTime - killTime) / 1000) + restKillTime;
                if (timeOffset < userRestSetting) {
                    ParameterValue value = JumpUtils.getInstance().newParameterValue();
                    value.setTargetClass(AppRemindLockActivity.class);
                    value.putInt2(AppRemindLockActivity.progressTimeExtraKey, timeOffset);
                    value.start(getApplicationContext());
                    return;
                }
            } else {
                if (currentTime - killTime < maxPauseTime && eyesKillTime > 0) {
                    usedSeconds = eyesKillTime;
                    // Close to the limit the restored count is pulled back by five, e.g. limit 600
                    // and saved 595 give 590.
                    if (userEyesSetting - eyesKillTime < 10) {
                        eyesKillTime -= 5;
                        usedSeconds = eyesKillTime;
                    }
                }
            }
        }
        // Reached when nothing was saved, the pause was too long or the rest period has passed;
        // usedSeconds stays 0 unless restored above.
        startTimer();
    }

    /**
     * Only the pause time and use count are zeroed; "kill_time_user_rest" is left as it is.
     */
    public void clearKillTime() {
        PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("kill_time", 0);
        PreferencesUtil.getInstance(MainApplication.getInstance()).putInt3("kill_time_user_eyes", 0);
    }

    /**
     * 使用计时开始暂停
     */
    public void pauseTiming() {
        // Acts only while a timer runs, so a second pause does not move pauseStartTime or
        // overwrite the saved state.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            pauseStartTime = System.currentTimeMillis();
            stopTimer();
            saveKillTime();
        }
    }

    /**
     * No-op unless a pause was recorded. Resetting pauseStartTime makes a repeated resume do
     * nothing. The count is kept when the pause was at most maxPauseTime.
     */
    public void resumeTiming() {
        if (pauseStartTime > 0) {
            long pauseTime = System.currentTimeMillis() - pauseStartTime;
            pauseStartTime = 0;
            if (pauseTime > maxPauseTime) {
                usedSeconds = 0;
            }
            startTimer();
            clearKillTime();
        }
    }

    /**
     * 开始使用计时
     */
    public void startTiming() {
        // Always resets the count and rereads the limit so a changed setting applies. A timer
        // already running is kept, not restarted.
        usedSeconds = 0;
        userEyesSetting = PreferencesUtil.getInstance(this).getInt("user_eyes_setting", 0);
        if (userEyesSetting > 0) {
            if (timerDisposable == null || timerDisposable.isDisposed()) {
                startTimer();
            }
        } else {
            stopTimer();
        }
    }

    /**
     * 内部方法：保存被杀状态计时时间
     */
    public void saveKillTime() {
        // With timing off nothing is saved, so restoreState finds no count to restore.
        if (userEyesSetting > 0) {
            PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("kill_time", System.currentTimeMillis());
            PreferencesUtil.getInstance(MainApplication.getInstance()).putInt3("kill_time_user_eyes", usedSeconds);
        }
    }

    /**
     * 内部方法：启动计时器
     */
    private void startTimer() {
        // The guard keeps a single subscription; calling while running does nothing.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            // Observable.interval emits on RxJava's computation scheduler by default, first tick
            // one second after subscribing.
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // Each tick adds one until usedSeconds equals the limit; the next tick
                            // fires the reminder. With a limit of 3, that is the fourth tick.
                            if (usedSeconds < userEyesSetting) {
                                usedSeconds++;
                            } else {
                                if (Cfg.testMode) {
                                    InteractionSendBroadcastHelper.sendAppUseTimeBroadcast(getApplicationContext());
                                } else {
                                    ParameterValue value = JumpUtils.getInstance().newParameterValue();
                                    value.setTargetClass(AppRemindLockActivity.class);
                                    value.start(getApplicationContext());
                                }
                                // 停止计时器
                                stopTimer();

                                // Nothing in this callback restarts the timer. resumeTiming needs
                                // a pause recorded while running, so startTiming is what starts
                                // counting again.
                                usedSeconds = 0;
                            }
                        }
                    });
        }
    }

    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }


    /**
     * Service Binder
     */
    public class AppUserTimeBinder extends Binder {
        public AppUseTimeService getService() {
            return AppUseTimeService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the interval so ticks stop once the service is destroyed.
        stopTimer();
    }
}
