/*
 * Holds the SDK's process-wide configuration in static fields, filled by applyParameter from a
 * built parameter object during KWAnalytics.init. Besides copying the caller's values, it derives
 * the app version, app tag, apk name, device identifiers, the cache directory and a stored source
 * name. KWAnalytics.getAppContext must already return a context before it runs. It also hooks the
 * application's activity lifecycle through reflection, so foreground and background changes reach
 * a listener.
 */
package com.zenrevik.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenrevik.analytics.lifecycle.KWLifecycleCallback;
import com.zenrevik.analytics.lifecycle.OnAppStateChangedListener;
import com.zenrevik.analytics.utils.KWCustomHttp;
import com.zenrevik.analytics.utils.KWDeviceManager;
import com.zenrevik.analytics.utils.KWPreferencesUtils;

import java.io.File;
import java.lang.reflect.Method;

public class AnalyticsConfig {
    /**
     * Defaults to true until applyParameter overwrites it with the builder's value, which is false
     * unless the caller set it.
     */
    public static boolean debugEnabled = true;
    public static String appId;
    public static String channel;
    public static String appTag;
    public static String apkName;
    public static String serverUrl;
    public static String cacheDirPath;
    public static String sourceName;
    public static String appVersion;
    public static String deviceId;
    public static String deviceKey;

    /**
     * Copies the caller values first, because the derived fields below build on appId, channel and
     * appVersion. Example: appId "a1", version "2.3" and channel "c" give appTag "a1_ar_2.3" and
     * apkName "a1_ar_2.3_c.apk".
     */
    public static void applyParameter(AnalyticsConfigParameter parameter) {
        AnalyticsConfig.appId = parameter.appId;
        AnalyticsConfig.channel = parameter.channel;
        AnalyticsConfig.debugEnabled = parameter.debugEnabled;
        AnalyticsConfig.serverUrl = parameter.serverUrl;
        AnalyticsConfig.httpClient = parameter.httpClient;

        appVersion = resolveAppVersion();
        appTag = appId + "_ar_" + appVersion;
        apkName = appTag + "_" + channel + ".apk";
        deviceId = KWDeviceManager.getDeviceId();
        deviceKey = KWDeviceManager.getAndroidId();

        // Prefers the external files directory and falls back to the internal cache directory when
        // that returns null. The path ends with a separator, so file names can be appended
        // directly.
        File dir = KWAnalytics.getAppContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = KWAnalytics.getAppContext().getCacheDir();
        }
        cacheDirPath = dir.getAbsolutePath() + File.separator + "kwanalytics" + File.separator;

        // The first run with nothing stored saves the current apkName under "key_old_source".
        // Later runs read that saved value back, so sourceName stays the first run's apkName even
        // if the version or channel changes.
        sourceName = KWPreferencesUtils.getString3(KWAnalytics.getAppContext(), "key_old_source");
        if (TextUtils.isEmpty(sourceName)) {
            KWPreferencesUtils.putString(KWAnalytics.getAppContext(), "key_old_source", apkName);
            sourceName = apkName;
        }
    }

    public static KWCustomHttp httpClient;

    public static KWCustomHttp getHttpClient() {
        return httpClient;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String resolveAppVersion() {
        if (!TextUtils.isEmpty(appVersion) && !"0.0.0.0".equals(appVersion)) {
            return appVersion;
        }
        Context context = KWAnalytics.getAppContext();

        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String fakeVersion = null;
        if (ai != null && ai.metaData != null) {
            Object obj = ai.metaData.get("fakever");
            fakeVersion = obj != null ? obj.toString() : null;
        }

        if (!TextUtils.isEmpty(fakeVersion)) {
            return fakeVersion;
        }

        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * Reaches the running Application through ActivityThread.currentApplication by reflection, so
     * no Application argument is needed. Any reflection failure is printed and the listener is not
     * registered.
     */
    public static void registerAppStateListener(OnAppStateChangedListener listener) {
        //使用反射获取actvityThread
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);
            Method getApplication = activityThreadClass.getDeclaredMethod("currentApplication");
            Object o = getApplication.invoke(activityThread);
            if (o instanceof Application) {
                Application app = (Application) o;
                app.registerActivityLifecycleCallbacks(new KWLifecycleCallback(listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
