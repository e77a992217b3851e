/*
 * Builds MediaPlayerService with a release intent, runs its start command and destroys it at once.
 * It then lets the main looper run past the delayed release and checks that the service's created
 * flag is false.
 */
package dalsanex.ixrovik.mediaplayer.exo;

import android.content.Intent;
import android.os.Looper;

import com.evronia.yayagushi.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7 (audio playback), closing the player: the release command schedules the release 500 ms
 * later, and the service may be stopped before it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void releaseCommandThenStopRunsTheDelayedReleaseQuietly() {
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class,
                new Intent(MediaPlayerActionState.ACTION_RELEASE)).create().startCommand(0, 1);
        service.destroy();
        // 600 ms is past the 500 ms delay, so the release runs after destroy; an exception thrown
        // from it would surface here and fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(service.get().created);
    }
}
