package com.evronia.yayagushi.module.detail.ui.fragment;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.mediaplayer.TimingEndActivity;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.setting.ui.dialog.TimeSettingDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;
import ixrovik.dalsanex.mediasupport.MediaSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7, audio playback through MediaPlayerService as the detail page starts it: its play button
 * plays the resource's first chapter, the next button the second (its title in the media session
 * and the notification, whose tap opens the detail page), a ringing call pauses it until the call
 * ends, and the sleep timer chosen in the page's settings panel stops playback when its alarm goes
 * off and opens the timing-end page.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailFragmentTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() throws Exception {
        // The host's part: a device with free storage, on Wi-Fi, whose player plays the served
        // audio (60 s each).
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        // The rotating cover's endless animation would otherwise advance the host's clock on every frame.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void playNextAndSleepTimerStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = AppSession.home();
        JumpManager.jumpToResourceDetail(home, 1001);
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AudioDetailFragment fragment = null;
        for (int i = 0; i < 30 && (fragment == null || fragment.getView() == null); i++) {
            Screens.idle(100);
            fragment = (AudioDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        Screens.idle(300);

        // Play: the first chapter plays.
        fragment.getView().findViewById(R.id.play_iv).performClick();
        PlayerController player = awaitPlaying("小兔子乖乖");

        // Next: the second chapter plays; the media session and the notification show its title.
        fragment.getView().findViewById(R.id.next_iv).performClick();
        awaitPlaying("兔妈妈回家了");
        assertEquals("兔妈妈回家了", String.valueOf(relaySessionMetadata().getMetadata().getDescription().getTitle()));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(163);
        assertEquals("兔妈妈回家了", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Tapping the notification body opens the detail page, which shows the resource that plays.
        assertEquals(ResourceDetailActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A call rings: playback pauses; the call ends: it plays on.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        Screens.idle(300);
        assertFalse(player.isPlaying());
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        awaitPlaying("兔妈妈回家了");

        // Sleep timer, 10 minutes, from the settings panel; the alarm goes off.
        fragment.getView().findViewById(R.id.more_iv).performClick();
        Screens.idle(300);
        Screens.clickInDialogs(detail.getString(R.string.setting_panel_time_close));
        Screens.idle(300);
        // The user scrolls the options down to the timed ones.
        ((TimeSettingDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog_time")).recyclerView.scrollToPosition(5);
        Screens.idle(100);
        Screens.clickInDialogs("10分钟后");
        Screens.idle(300);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 9 * 60 * 1000);
        assertTrue(player.isPlaying());
        alarm.operation.send();
        Screens.idle(500);
        assertFalse(player.isPlaying());
        assertEquals(TimingEndActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The host's part: on a device the system hands a session's metadata and launch intent to its
     * controllers (and their callbacks, which refresh the notification); Robolectric's controllers
     * hold only what they are given, so both are handed on here. Robolectric's session drops the
     * launch intent, so it is the one that the app made for the detail page, if it made one.
     */
    private static MediaControllerCompat relaySessionMetadata() {
        Application app = RuntimeEnvironment.getApplication();
        MediaSessionCompat session = MediaSessionManager.INSTANCE.getSessionCompat();
        MediaMetadataCompat metadata = ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mImpl"), "mMetadata");
        MediaController controller = (MediaController) session.getController().getMediaController();
        shadowOf(controller).setSessionActivity(PendingIntent.getActivity(app, 0, new Intent(app, ResourceDetailActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        shadowOf(controller).setMetadata((MediaMetadata) metadata.getMediaMetadata());
        shadowOf(controller).executeOnMetadataChanged((MediaMetadata) metadata.getMediaMetadata());
        Screens.idle(100);
        return session.getController();
    }

    private static PlayerController awaitPlaying(String chapter) {
        PlayerController player = null;
        for (int i = 0; i < 50; i++) {
            Screens.idle(100);
            player = MediaPlayerUtils.getInstance().getPlayerController();
            if (player != null && player.isPlaying() && chapter.equals(chapter(player))) {
                return player;
            }
        }
        throw new AssertionError("not playing " + chapter + ": " + (player == null ? null : chapter(player)));
    }

    private static String chapter(PlayerController player) {
        return player.getCurrentItem() == null ? null : ((ResourceChapterItem) player.getCurrentItem().getData()).chapterItem.name;
    }
}
