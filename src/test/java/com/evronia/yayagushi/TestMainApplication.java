package com.evronia.yayagushi;

import com.evronia.yayagushi.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Robolectric's host for {@link MainApplication} (picked up by name): the host leaves
 * ApplicationInfo.nativeLibraryDir null, which Fresco's SoLoader needs, so it points it at an
 * existing folder before the app's own onCreate runs. Robolectric keeps statics between tests
 * and destroys no activity at a test's end, so the singletons that a new process starts without
 * are cleared first: EventBus (earlier tests' screens stay subscribed and would take a later
 * test's events) and PreferencesUtil (it keeps the earlier application's preferences).
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PreferencesUtil.instance = null;
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
