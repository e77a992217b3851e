package com.evronia.yayagushi;

import java.io.File;

/**
 * Robolectric's host for {@link MainApplication} (picked up by name): the host leaves
 * ApplicationInfo.nativeLibraryDir null, which Fresco's SoLoader needs, so it points it at an
 * existing folder before the app's own onCreate runs.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
