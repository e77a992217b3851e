/*
 * Keeps server-supplied key/value parameters in the private preferences file "yaya_custom_param"
 * and refreshes them on a timer. The single instance comes from getInstance, and its constructor
 * takes the refresh interval from one of those stored parameters. startUpdateTimer calls
 * updateConfig at once and then after every interval. updateConfig sends the last stored version
 * to the server and writes the returned items only when the server reports a higher version.
 * stopUpdateTimer ends the timer subscription.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.model.customparam.CustomParamData;
import com.evronia.yayagushi.model.customparam.CustomParamItem;
import com.evronia.yayagushi.server.ServerFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomParamHelper {

    // 配置信息
    public SharedPreferences prefs;

    /**
     * Seconds between refreshes, at least 1 after construction and 600 by default. It is read only
     * in the constructor, so an interval stored by a later refresh does not change this instance.
     */
    public int updateIntervalSeconds;

    /**
     * Subscription of the running timer, null until startUpdateTimer runs.
     */
    public Disposable updateTimer;

    /**
     * volatile so that threads passing the unlocked null check see a fully built instance.
     */
    public static volatile CustomParamHelper instance;

    /**
     * Double-checked locking, so only the first call's context is used to open the preferences.
     */
    public static CustomParamHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomParamHelper.class) {
                if (instance == null) {
                    instance = new CustomParamHelper(context);
                }
            }
        }

        return instance;
    }

    public CustomParamHelper(Context context) {
        prefs = context.getSharedPreferences("yaya_custom_param", Context.MODE_PRIVATE);
        // The interval is itself a custom parameter, so it reflects whatever the last successful
        // refresh stored.
        String intervalString = getPref("custom_param_update_interval_time");
        if (!StringUtil.isEmptyOrNull(intervalString)) {
            try {
                updateIntervalSeconds = Integer.parseInt(intervalString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers a missing key, a parse failure (the field stays 0) and zero or negative stored
        // values.
        if (updateIntervalSeconds < 1) {
            updateIntervalSeconds = 10 * 60; // 默认10分钟更新一下
        }
    }

    // 根据key获取之前保存的数据
    public String getPref(String key) {
        if (StringUtil.isEmptyOrNull(key)) {
            return null;
        }
        // Returns null for a key that was never stored.
        return prefs.getString(key, null);
    }


    // 更新配置
    public void updateConfig() {
        // 0 means no version has been stored yet.
        final long lastVersion = prefs.getLong("custom_param_last_version", 0);
        final SharedPreferences.Editor editor = prefs.edit();
        // The clear is only queued on the editor and takes effect only if apply runs below, that
        // is, only when the server returns a newer version.
        if (lastVersion < 1) {
            editor.clear(); // 清空之前存储的数据
        }
        ServerFactory.getCommonServer().getCustomParams(lastVersion)
                .subscribe(new Consumer<CustomParamData>() {
                    @Override
                    public void accept(CustomParamData customParamData) throws Exception {
                        if (customParamData != null) {
                            long version = customParamData.getVersion();
                            // Example: stored 3 and server 5 writes version 5 and the items;
                            // server 3 writes nothing, and any queued clear is dropped as well.
                            if (lastVersion < version) {
                                editor.putLong("custom_param_last_version", version);
                                List<CustomParamItem> configList = customParamData.getConfigList();
                                if (configList != null && configList.size() > 0) {
                                    for (CustomParamItem item : configList) {
                                        // Items with an empty key are skipped; keys missing from
                                        // the list keep their old values unless the clear above
                                        // was queued.
                                        if (!StringUtil.isEmptyOrNull(item.getKey())) {
                                            editor.putString(item.getKey(), item.getValue());
                                        }
                                    }
                                }
                                editor.apply();
                            }

                        }
                    }
                });
    }

    public void startUpdateTimer() {
        // An initial delay of 0 makes the first tick fire immediately, and each tick runs
        // updateConfig on an io thread.
        updateTimer = Observable.interval(0, updateIntervalSeconds, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateConfig();
                    }
                });
    }

    public void stopUpdateTimer() {
        // Does nothing if the timer was never started.
        if (updateTimer != null) {
            updateTimer.dispose();
        }
    }

}
