/*
 * Clears the process-wide state that an earlier test left behind and fills in what the host lacks,
 * all before MainApplication's own onCreate runs.
 */
package com.evronia.yayagushi;

import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Robolectric's host for {@link MainApplication} (picked up by name): the host leaves
 * ApplicationInfo.nativeLibraryDir null, which Fresco's SoLoader needs, so it points it at an
 * existing folder before the app's own onCreate runs. Robolectric keeps statics between tests
 * and destroys no activity at a test's end, so the singletons that a new process starts without
 * are cleared first: EventBus (earlier tests' screens stay subscribed and would take a later
 * test's events), PreferencesUtil (it keeps the earlier application's preferences) and
 * StatisticsManager (its upload timer and handler thread outlive the earlier application, whose
 * teardown can kill that thread, and it writes under the earlier application's files folder).
 * A device's runtime also always has a default uncaught-exception handler, which Bugly hands a
 * crash on to; the JVM has none, and Bugly then calls System.exit, ending the whole test run, so
 * the host puts one in place that prints the crash.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        // A handler that is already installed is kept; only a missing one is replaced with one
        // that prints the crash.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace();
            });
        }
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Nulling the static field makes the next EventBus.getDefault call build a fresh bus
            // with none of the earlier subscribers.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PreferencesUtil.instance = null;
        StatisticsManager statistics = StatisticsManager.instance;
        if (statistics != null) {
            if (statistics.uploadTimer != null) {
                statistics.uploadTimer.dispose();
            }
            // Quitting the looper ends the manager's handler thread; the instance is then dropped
            // so that the app builds a new one.
            statistics.handler.getLooper().quit();
            StatisticsManager.instance = null;
        }
        File libs = new File(getFilesDir(), "lib");
        // mkdirs does nothing when the folder already exists from an earlier onCreate.
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
