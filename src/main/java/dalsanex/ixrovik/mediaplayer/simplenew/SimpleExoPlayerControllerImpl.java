/*
 * Concrete controller that plays one MusicItem at a time on ExoPlayer and maps player events onto
 * the base play states. playItem stores the item and prepares a single-URI source. setPauseReason
 * toggles, pauses or resumes through playWhenReady. onPlayerStateChanged converts ExoPlayer states
 * into play, pause, stop or reset, and the base class broadcasts each of them. A player error
 * stops playback and clears the item.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.app.Service;
import android.net.Uri;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.exo.EventLogger;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class SimpleExoPlayerControllerImpl extends SimpleExoPlayerController {

    public SimpleExoPlayerControllerImpl(Service service, ExoPlayer exoPlayer, EventLogger eventLogger) {
        super(service, exoPlayer, eventLogger);
    }

    @Override
    public boolean isPaused() {
        // Also reports paused whenever player.isLoading() is true, whatever playState holds.
        return player.isLoading() || super.isPaused();
    }

    // 3: toggle play/pause, 2: pause, 1: resume
    @Override
    public void setPauseReason(int reason) {
        // If setPauseReason(2) left the player READY with playWhenReady false,
        // onPlayerStateChanged called stop(), so playState is 4. That makes isPlaying and isPaused
        // both false, and a toggle then resumes.
        if (reason == 3) {
            if (this.isPlaying() || this.isPaused()) {
                player.setPlayWhenReady(false);
            } else {
                // 恢复播放状态，判断是播放结束还是暂停导致的
                if (Player.STATE_ENDED == player.getPlaybackState()) {
                    // Replays the stored item from a fresh source, and currentItem must still be
                    // set.
                    playItem(currentItem);
                } else {
                    player.setPlayWhenReady(true);
                }
            }
        } else if (reason == 2) {
            player.setPlayWhenReady(false);
        } else if (reason == 1) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Before the duration is known, ExoPlayer reports C.TIME_UNSET, which is negative.
     */
    public long getDuration() {
        return player.getDuration();
    }

    public void playItem(MusicItem<?> item) {
        currentItem = item;
        preparePlayback(true, true);
    }

    public final void preparePlayback(boolean preset, boolean playWhenReady) {
        MediaSource mediaSource;
        // Throws if currentItem is null, and a non-progressive URL throws IllegalStateException
        // from createMediaSource.
        mediaSource = createConcatenatedSource(new Uri[]{Uri.parse(currentItem.getPlayUrl())});
        // The two flags fill prepare's resetPosition and resetState parameters.
        player.prepare(mediaSource, preset, playWhenReady);
        // Playback is started here whatever playWhenReady was passed.
        player.setPlayWhenReady(true);
    }

    public void stopPlayback(boolean releasePlayer) {
        player.setPlayWhenReady(false);
        if (releasePlayer) {
            // Seeks to the default position only when the flag is true, for example when called
            // from onPlayerError.
            player.seekToDefaultPosition();
        }
        player.stop();
        // Cleared before reset, so the state-1 broadcast carries a null item.
        currentItem = null;
        super.reset();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean value) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // Buffering is reported as paused (2), not as loading.
            case Player.STATE_BUFFERING:
                pause();
                break;
            case Player.STATE_ENDED:
                stop();
                break;
            case Player.STATE_READY:
                if (playWhenReady) {
                    // Play is broadcast only once a positive duration is known, which skips READY
                    // events that arrive while it is still unset.
                    if (getDuration() > 0L) {
                        play();
                    }
                } else {
                    // Pausing through playWhenReady(false) lands here, so a user pause is recorded
                    // as stopped (4).
                    stop();
                }
                break;
            case Player.STATE_IDLE:
                reset();
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        stopPlayback(true);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
