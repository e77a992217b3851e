/*
 * Runs an ExoPlayer instance inside an Android service and exposes it through a controller that is
 * handed to the shared MediaPlayerUtils singleton and returned from onBind. onCreate builds the
 * player, ties it to the media session, and creates the notification. onStartCommand rebuilds the
 * notification if needed, then handles the release, stop and reset-load actions that arrive as
 * intents. The created flag records whether onCreate finished, so a later release action can be
 * deferred. onDestroy tears down the player, the controller, the notification and the session.
 */
package dalsanex.ixrovik.mediaplayer.exo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import ixrovik.dalsanex.mediasupport.MediaNotificationManager;
import ixrovik.dalsanex.mediasupport.MediaSessionManager;
import ixrovik.dalsanex.mediasupportexo.ExoMediaSessionManagerKt;

/**
 * 播放器控制服務
 * 音乐播放过程中管理相关播放器动作
 */
public class MediaPlayerService extends Service {
    /**
     * Static, so every instance of this service feeds one shared bandwidth estimate to adaptive
     * track selection.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public MediaNotificationManager notificationManager;

    public DefaultTrackSelector trackSelector;
    public SimpleExoPlayer player;
    public EventLogger eventLogger;
    public ExoPlayerController controller;

    /**
     * Set at the end of onCreate and cleared by the deferred release task in onStartCommand.
     */
    public boolean created;

    public final void initPlayer() {
        // Guarded so repeated calls reuse the existing player; releasePlayer nulls the field so a
        // later call can build a fresh one.
        if (player == null) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            // The logger is attached as the player listener and as both debug listeners, and the
            // controller also receives it.
            eventLogger = new EventLogger(trackSelector);
            player.addListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.setAudioDebugListener(eventLogger);
            controller = new ExoPlayerControllerImpl(this, player, eventLogger);
            // Publishes the controller globally, so other code reaches the player without binding.
            MediaPlayerUtils.getInstance().setPlayerController(controller);
        }
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
            // The controller is released after the player, while the field still points to it, and
            // the field is nulled afterwards.
            controller.releasePlayer();
            controller = null;
        }
        // Runs even when no player exists, so the notification and session are always torn down.
        if (notificationManager != null) {
            notificationManager.release();
        }
        MediaSessionManager.INSTANCE.releaseSession();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null if releasePlayer has already run.
        return controller;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
        // The session setup needs the player built by initPlayer just above.
        ExoMediaSessionManagerKt.initForExo(this, player);
        MediaSessionManager.INSTANCE.setSessionActive(true);
        notificationManager = new MediaNotificationManager(this);
        notificationManager.initNotification();
        notificationManager.updateSessionCallback();
        // Marks setup complete, which makes a later release action run through the delayed path.
        created = true;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

   @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       // A restart can reach this before onCreate has built the notification, so it is created
       // lazily here.
       if (notificationManager == null) {
           notificationManager = new MediaNotificationManager(this);
           notificationManager.initNotification();
       }
       notificationManager.updateSessionCallback();
        // Because of START_STICKY the system may restart the service with a null intent, which
        // this check skips.
        if (intent != null && intent.getAction() != null) {
            String command = intent.getAction();
            if (command.equalsIgnoreCase(MediaPlayerActionState.ACTION_RELEASE)) {
                if (created) {
                    // The Handler uses the thread calling onStartCommand; the 500 ms delay lets
                    // the current command return before the controller is released and created is
                    // cleared.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the controller when the task runs rather than when it is
                            // posted, so a controller released in the meantime shows up as null.
                            ExoPlayerController pending = getController(MediaPlayerService.this);
                            if (pending != null) {
                                pending.release();
                            }
                            setCreated(MediaPlayerService.this, false);
                        }
                    }, 500);
                } else {
                    // Reached only when created is false, and it releases immediately.
                    controller.release();
                }
            } else if (command.equalsIgnoreCase(MediaPlayerActionState.ACTION_STOP)) {
                controller.stopPlayback();
            } else if (command.equalsIgnoreCase(MediaPlayerActionState.ACTION_RESET_LOAD)) {
                controller.setLoadComplete(false);
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public static ExoPlayerController getController(MediaPlayerService service) {
        return service.controller;
    }

    public static boolean setCreated(MediaPlayerService mediaPlayerService, boolean b) {
        mediaPlayerService.created = b;
        return b;
    }
}
