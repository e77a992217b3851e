/*
 * Follows a voice search from broadcast to playback. The broadcast goes to the running app, and
 * the service it starts is taken from Robolectric's queue of started services. That service is
 * resolved against the manifest and run, and the test then waits on the player controller. It
 * passes once playback is running and the current chapter belongs to resource 1002.
 */
package com.evronia.yayagushi.bydvoice;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24 (voice and car): a BYD voice search broadcast starts the voice audio service, which
 * searches the spoken title and plays the resource found.
 */
@RunWith(RobolectricTestRunner.class)
public class BydAutoVoiceBroadcastTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() throws Exception {
        // The host's part: the network is Wi-Fi, and Robolectric's MediaPlayer plays the sources
        // it is told about.
        shadowOf(MainApplication.getInstance().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every source reports a duration of 60000 ms and is ready 100 ms after prepare, so the
        // player can reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void voiceSearchPlaysTheResourceFound() throws Exception {
        Application app = MainApplication.getInstance();
        app.sendBroadcast(new Intent("com.byd.action.AUTOVOICE_SEARCH").putExtra("EXTRA_KEYWORDS_SEARCH", "三只小猪"));
        // One 100 ms step delivers the broadcast to its receiver, which starts the service.
        Screens.idle(100);
        // The host's part: the started service runs as a device would run it, by its declaration.
        Intent started = shadowOf(app).getNextStartedService();
        // Resolving the started intent and building the class the manifest names runs the service
        // the app would actually get, not one the test picks.
        ResolveInfo declared = app.getPackageManager().resolveService(started, 0);
        assertNotNull(declared);
        // startCommand on an IntentService hands the intent to its worker thread, which is why the
        // loop below keeps idling.
        Robolectric.buildService((Class<IntentService>) Class.forName(declared.serviceInfo.name), started).create().startCommand(0, 1);
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        // Allows up to 50 steps of 100 ms (5 s of looper time) for the search request and the
        // preparation to finish.
        for (int i = 0; i < 50 && !controller.isPlaying(); i++) {
            Screens.idle(100);
        }
        assertTrue(controller.isPlaying());
        assertEquals(1002, ((ResourceChapterItem) controller.getCurrentItem().getData()).parentId);
    }
}
