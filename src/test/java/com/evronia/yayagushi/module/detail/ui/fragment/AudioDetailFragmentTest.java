package com.evronia.yayagushi.module.detail.ui.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Host;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.pt.JumpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;
import ixrovik.dalsanex.mediasupport.MediaSessionManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7 (audio playback) from the detail page: its play button loads the chapter list and plays
 * the first chapter; the media session and the player's notification show that chapter's title,
 * and a ringing call pauses playback.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        AppSession.start(server);
        Host.registerComponentServices();
        Application app = MainApplication.getInstance();
        // The host's part: the network is Wi-Fi, and Robolectric's MediaPlayer plays the sources
        // it is told about (every chapter lasts a minute here); the detail page's rotating cover
        // would advance the host's clock on every frame.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        System.clearProperty("api.base");
        server.stop();
    }

    @Test
    public void playButtonPlaysChapterWithTitleAndRingingCallPauses() {
        Application app = MainApplication.getInstance();
        JumpManager.jumpToResourceDownload(app, 1002, false);
        Activity detail = Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.idle(2000);
        detail.findViewById(R.id.play_iv).performClick();
        Screens.idle(2000);

        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        assertTrue(controller.isPlaying());
        MediaControllerCompat sessionController = relaySessionMetadata();
        assertEquals("稻草房子", String.valueOf(sessionController.getMetadata().getDescription().getTitle()));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(163);
        assertEquals("稻草房子", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        Screens.idle(500);
        assertFalse(controller.isPlaying());
    }

    /**
     * The host's part: on a device the system hands a session's metadata to its controllers (and
     * their callbacks, which refresh the notification); Robolectric's controllers hold only what
     * they are given, so the session's metadata is handed on here.
     */
    private static MediaControllerCompat relaySessionMetadata() {
        MediaSessionCompat session = MediaSessionManager.INSTANCE.getSessionCompat();
        MediaMetadataCompat metadata = ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mImpl"), "mMetadata");
        MediaController controller = (MediaController) session.getController().getMediaController();
        shadowOf(controller).setMetadata((MediaMetadata) metadata.getMediaMetadata());
        shadowOf(controller).executeOnMetadataChanged((MediaMetadata) metadata.getMediaMetadata());
        Screens.idle(100);
        return session.getController();
    }
}
