/*
 * Listens to ExoPlayer's player, renderer and extractor source events and writes each as one line
 * under the tag EventLogger, with errors at error level together with their stack trace. Timed
 * lines carry seconds since the logger was built, measured on the elapsed-realtime clock. It keeps
 * no state besides that start time and the track selector it was given, which it only stores.
 */
package dalsanex.ixrovik.mediaplayer.exo;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

/**
 * Writes the player's events to the debug log: state changes, errors, track changes, the audio
 * session, the video size and load errors of the media source.
 */
public class EventLogger implements Player.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, ExtractorMediaSource.EventListener {

    private static final String TAG = "EventLogger";

    public final DefaultTrackSelector trackSelector;
    private final long startTimeMs;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        // elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock
        // changes, so the offsets stay monotonic.
        this.startTimeMs = android.os.SystemClock.elapsedRealtime();
    }

    private String time() {
        long ms = android.os.SystemClock.elapsedRealtime() - startTimeMs;
        // Example: 1234 ms since start prints as "1.23"; Locale.US keeps the decimal point a dot
        // on every device locale.
        return String.format(java.util.Locale.US, "%.2f", ms / 1000f);
    }

    private static String stateString(int state) {
        // One letter per state keeps the line short; an unknown state value prints "?" instead of
        // failing.
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playWhenReady and the state together tell paused-while-ready from actually playing.
        Log.d(TAG, "state [" + time() + ", " + playWhenReady + ", " + stateString(playbackState) + "]");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeatMode [" + repeatMode + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "positionDiscontinuity [" + reason + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed [" + time() + "]", error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(TAG, "tracksChanged [" + time() + "]");
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        Log.d(TAG, "audioSessionId [" + audioSessionId + "]");
    }

    /**
     * Only width and height are logged; the rotation and pixel ratio are dropped.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + "]");
    }

    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "loadError [" + time() + "]", error);
    }
}
