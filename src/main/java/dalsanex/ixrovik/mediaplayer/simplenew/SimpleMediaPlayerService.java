/*
 * Service that owns one ExoPlayer and a SimpleExoPlayerControllerImpl wrapping it, and hands the
 * controller to binding clients. The player and controller are built in onCreate and released in
 * onDestroy. The static bandwidth meter is also read by SimpleExoPlayerController when it builds
 * data sources.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dalsanex.ixrovik.mediaplayer.exo.EventLogger;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class SimpleMediaPlayerService extends Service {
    /**
     * Shared by every instance, and referenced directly from
     * SimpleExoPlayerController.createDataSourceFactory.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    public DefaultTrackSelector trackSelector;
    public SimpleExoPlayer player;
    public EventLogger eventLogger;
    public SimpleExoPlayerController controller;

    public final void initPlayer() {
        // Guarded so a second call keeps the existing player.
        if (player == null) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            eventLogger = new EventLogger(this.trackSelector);
            player.addListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.setAudioDebugListener(eventLogger);
            // The controller constructor registers the configured receivers and adds itself as a
            // player listener, so SimpleMediaPlayerSetting must be built first.
            controller = new SimpleExoPlayerControllerImpl(this, player, eventLogger);
        }
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
            // The controller is released after the player, which unregisters the receivers and
            // abandons audio focus.
            controller.release();
            controller = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The controller extends Binder, so clients receive it directly, and
        // ControllerServiceConnection casts it to SimplePlayerController.
        return controller;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, unlike the exo service, which releases first.
        releasePlayer();
    }
}
