package com.evronia.yayagushi;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.evronia.yayagushi.download.function.DownloadService;
import com.evronia.yayagushi.utils.AppUseTimeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dalsanex.ixrovik.mediaplayer.exo.MediaPlayerService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper, the host's part: Robolectric hands a bound connection no binder unless told which
 * service answers an intent, so the services that the app binds are created and registered as
 * a device would create them on bindService.
 */
public final class Host {
    private Host() {
    }

    /** The services bound before the app's components are set up. */
    public static void registerEarlyServices() {
        register(AppUseTimeService.class);
    }

    /** The services that need the app's components (player settings, downloads) set up. */
    public static void registerComponentServices() {
        register(MediaPlayerService.class);
        register(DownloadService.class);
    }

    private static void register(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), service.onBind(intent));
    }
}
