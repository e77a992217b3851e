/*
 * Makes Robolectric answer the app's bindService and startService calls the way a device would,
 * and gives a test a device's storage and Wi-Fi. Each registration builds the real service and
 * runs its create step. It then ties the binder from onBind to the explicit intent for that class,
 * so a bind with that intent receives this instance's binder. registerEarlyServices belongs before
 * the app's start-up and registerComponentServices after it.
 */
package com.evronia.yayagushi;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.evronia.yayagushi.download.function.DownloadService;
import com.evronia.yayagushi.utils.AppUseTimeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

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

    /** A device's storage and network: shared storage mounted with free space, storage permissions granted, Wi-Fi. */
    public static void storageAndWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The counts are blocks: 100000 in total, 50000 free and 50000 available, for both
        // external storage and the data folder.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * DownloadManager starts the download service (which sets up its download slots) and binds it:
     * the host does neither by itself, so the service is started and its binder registered here.
     */
    public static ServiceController<DownloadService> startDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        // Unlike register, this also runs onStartCommand (flags 0, start id 1). The binder comes
        // from that same started instance, so the app's start and its bind reach one object. The
        // controller is returned so the test can drive or destroy the service.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DownloadService.class), service.get().onBind(intent));
        return service;
    }

    /** A service that the app started runs as a device runs it: the next start of that class, created and started. */
    public static <T extends Service> ServiceController<T> runStarted(Class<T> type) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !type.getName().equals(started.getComponent().getClassName()));
        if (started == null) {
            // Reached when the queue runs out with no start of the requested class.
            throw new AssertionError(type.getName() + " was not started");
        }
        return Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    private static void register(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        // Only create runs here, not onStartCommand; the binder handed out is whatever onBind
        // returns for this intent.
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), service.onBind(intent));
    }
}
