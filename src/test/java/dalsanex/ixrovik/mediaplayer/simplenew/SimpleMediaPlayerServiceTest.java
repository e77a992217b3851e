/*
 * Both tests take the controller that SimpleMediaPlayerService returns from onBind and play a
 * small local file that Robolectric's ShadowMediaPlayer is told to treat as audio of a set length.
 * Time moves only when idle() advances the main looper. The first test follows playback to its end
 * through the state broadcasts. The second registers the controller with the
 * SimpleMediaPlayerUtils singleton, hands phone-state intents straight to
 * SimplePhoneStateReceiver, and unregisters the controller in finally.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evronia.yayagushi.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7 (audio playback) on the ExoPlayer replacement in stubs/: the controller that the app's
 * SimpleMediaPlayerService creates plays a local file; its state reaches playing, the position
 * advances and the end is broadcast as stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleMediaPlayerServiceTest {

    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void localFilePlaysToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> states = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Collects every broadcast state in arrival order; an intent without the extra
                // counts as 0.
                states.add(intent.getIntExtra("yystory.player_state", 0));
            }
        }, new IntentFilter("yystory.simple.player.state.change"));

        File file = playableChapter(app, 3000);
        SimpleExoPlayerControllerImpl controller = boundController();
        controller.playItem(new MusicItem<Object>(file.getAbsolutePath(), 0, null));
        // Playback starts asynchronously, so the looper is advanced before the first check.
        idle(500);
        // The broadcast states received so far serve as the failure message.
        assertTrue(states.toString(), controller.isPlaying());
        // 3000 is the length registered for the file in playableChapter, not anything read from
        // its 44 bytes.
        assertEquals(3000, controller.getDuration());
        // Read straight from the controller's player; after one more second of looper time the
        // position must have moved on.
        long first = controller.player.getCurrentPosition();
        idle(1000);
        assertTrue(controller.player.getCurrentPosition() > first);

        // Idling 3000 ms more puts the clock at 4500 ms from the start of play, past the 3000 ms
        // end.
        idle(3000);
        assertEquals(4, controller.playState);
        assertEquals(Integer.valueOf(4), states.get(states.size() - 1));
        // With the states as the message, a failure shows the whole broadcast sequence.
        assertTrue(states.toString(), states.contains(3));
    }

    @Test
    public void outgoingCallAfterAnIncomingOneLeavesPausedPlaybackPaused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 60000 ms is far longer than the 2.5 s this test idles in all (five waits of 500 ms), so
        // the file never ends under it.
        File file = playableChapter(app, 60000);
        SimpleExoPlayerControllerImpl controller = boundController();
        // The receiver is given only a context and an intent, so the controller is registered with
        // the SimpleMediaPlayerUtils singleton for this test. The finally block clears it because
        // that singleton outlives the test.
        SimpleMediaPlayerUtils.setController(SimpleMediaPlayerUtils.getInstance(), controller);
        try {
            controller.playItem(new MusicItem<Object>(file.getAbsolutePath(), 0, null));
            idle(500);
            assertTrue(controller.isPlaying());

            // An incoming call pauses playback and its end resumes it.
            SimplePhoneStateReceiver receiver = new SimplePhoneStateReceiver();
            // Ringing followed by off-hook is an incoming call being answered.
            receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING));
            receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
            // Lets the pause take effect before playback is checked.
            idle(500);
            assertFalse(controller.isPlaying());
            receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE));
            idle(500);
            assertTrue(controller.isPlaying());

            // The user pauses, then makes a call: its end leaves playback paused.
            controller.setPauseReason(2);
            // Gives the pause time to take effect, so playback is already paused before the call
            // starts.
            idle(500);
            // Off-hook with no ringing before it is how an outgoing call appears in these
            // broadcasts.
            receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
            receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE));
            idle(500);
            assertFalse(controller.isPlaying());
        } finally {
            SimpleMediaPlayerUtils.setController(SimpleMediaPlayerUtils.getInstance(), null);
        }
    }

    /** A local chapter file of the given length (ms). */
    private static File playableChapter(Application app, int durationMs) throws Exception {
        // Both tests reuse this file name. Only 44 zero bytes are written: the duration comes from
        // the MediaInfo registered below, whose second argument is a 100 ms preparation delay.
        File file = new File(app.getFilesDir(), "chapter.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[44]);
        }
        // The host's part: Robolectric's MediaPlayer plays only sources it was told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        return file;
    }

    /** The controller that a newly created SimpleMediaPlayerService hands to a binding client. */
    private static SimpleExoPlayerControllerImpl boundController() {
        // The service is created but never started, bound through a context, or destroyed. onBind
        // is called directly, and the cast holds because its binder is the controller itself.
        SimpleMediaPlayerService service = Robolectric.buildService(SimpleMediaPlayerService.class).create().get();
        return (SimpleExoPlayerControllerImpl) service.onBind(new Intent());
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private static void idle(long millis) {
        // Runs everything the main looper has due within that much simulated time; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
