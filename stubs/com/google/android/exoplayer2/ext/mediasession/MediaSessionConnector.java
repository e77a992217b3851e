// Working replacement for ExoPlayer 2's MediaSessionConnector: routes the media session's
// transport controls to the PlaybackController and QueueNavigator, and keeps the session's
// playback state, queue and metadata (the current queue item's description) in step with the
// player.
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

public final class MediaSessionConnector {

    /** Handles the session's transport controls for the player. */
    public interface PlaybackController {
        long getSupportedPlaybackActions(Player player);

        void onPlay(Player player);

        void onPause(Player player);

        void onSeekTo(Player player, long position);

        void onFastForward(Player player);

        void onRewind(Player player);

        void onStop(Player player);

        void onSetShuffleMode(Player player, int shuffleMode);

        void onSetRepeatMode(Player player, int repeatMode);

        /** The custom commands that onCommand accepts. */
        String[] getCommands();

        void onCommand(Player player, String command, Bundle extras, ResultReceiver cb);
    }

    /** Handles the session's queue: what it shows and skipping in it. */
    public interface QueueNavigator {
        long getSupportedQueueNavigatorActions(Player player);

        void onTimelineChanged(Player player);

        void onCurrentWindowIndexChanged(Player player);

        long getActiveQueueItemId(Player player);

        void onSkipToPrevious(Player player);

        void onSkipToQueueItem(Player player, long id);

        void onSkipToNext(Player player);
    }

    /** Prepares the player when play is asked for while it is idle. */
    public interface PlaybackPreparer {
        /**
         * Only onPrepare is declared; ExoPlayer's PlaybackPreparer also has prepare-from-media-id,
         * prepare-from-search and prepare-from-URI callbacks and reports its supported prepare
         * actions, none of which this stub passes on.
         */
        void onPrepare();
    }

    public final MediaSessionCompat mediaSession;
    private final PlaybackController playbackController;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerListener playerListener = new PlayerListener();
    private final SessionCallback sessionCallback = new SessionCallback();
    private Player player;
    private PlaybackPreparer playbackPreparer;
    private QueueNavigator queueNavigator;
    private int currentWindowIndex;

    public MediaSessionConnector(MediaSessionCompat mediaSession, PlaybackController playbackController) {
        this.mediaSession = mediaSession;
        this.playbackController = playbackController;
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }

    public void setQueueNavigator(QueueNavigator queueNavigator) {
        this.queueNavigator = queueNavigator;
    }

    /** Connects the session to player (null disconnects it). */
    public void setPlayer(Player player, PlaybackPreparer playbackPreparer) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
            mediaSession.setCallback(null);
        }
        this.player = player;
        this.playbackPreparer = playbackPreparer;
        if (player != null) {
            mediaSession.setCallback(sessionCallback, handler);
            player.addListener(playerListener);
            currentWindowIndex = player.getCurrentWindowIndex();
            if (queueNavigator != null) {
                queueNavigator.onTimelineChanged(player);
            }
        }
        updatePlaybackState();
        updateMetadata();
    }

    private long getActions() {
        if (player == null) {
            return 0;
        }
        long actions = playbackController.getSupportedPlaybackActions(player);
        if (queueNavigator != null) {
            actions |= queueNavigator.getSupportedQueueNavigatorActions(player);
        }
        return actions;
    }

    private void updatePlaybackState() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        if (player == null) {
            builder.setActions(0).setState(PlaybackStateCompat.STATE_NONE, 0, 0, SystemClock.elapsedRealtime());
            mediaSession.setPlaybackState(builder.build());
            return;
        }
        // There is no error state here: ExoPlayer's connector reports STATE_ERROR with an error
        // message after the player fails, which this stub never does.
        int state = mapPlaybackState(player.getPlaybackState(), player.getPlayWhenReady());
        long activeQueueItemId = queueNavigator != null
                ? queueNavigator.getActiveQueueItemId(player)
                : MediaSessionCompat.QueueItem.UNKNOWN_ID;
        float speed = state == PlaybackStateCompat.STATE_PLAYING ? player.getPlaybackParameters().speed : 0f;
        // No custom actions go into the state, unlike ExoPlayer's connector, which gathers them
        // from the custom action providers passed to setPlayer.
        builder.setActions(getActions())
                .setActiveQueueItemId(activeQueueItemId)
                .setBufferedPosition(player.getBufferedPosition())
                .setState(state, player.getCurrentPosition(), speed, SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(builder.build());
    }

    /** Sets the session's metadata from the current window's queue item description (empty without one). */
    private void updateMetadata() {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Metadata comes only from a TimelineQueueNavigator's description of the current window;
        // ExoPlayer's connector instead looks up the active item in the session's queue, whatever
        // navigator is set.
        MediaDescriptionCompat description = player != null && queueNavigator instanceof TimelineQueueNavigator
                ? ((TimelineQueueNavigator) queueNavigator).getMediaDescription(player.getCurrentWindowIndex())
                : null;
        if (description != null) {
            builder.putText(MediaMetadataCompat.METADATA_KEY_TITLE, description.getTitle())
                    .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, description.getTitle())
                    .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, description.getSubtitle())
                    .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description.getDescription())
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, description.getMediaId())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, description.getIconBitmap());
            if (description.getIconUri() != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, description.getIconUri().toString());
            }
            if (player.getDuration() > 0) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration());
            }
        }
        mediaSession.setMetadata(builder.build());
    }

    private static int mapPlaybackState(int exoPlayerPlaybackState, boolean playWhenReady) {
        switch (exoPlayerPlaybackState) {
            case Player.STATE_BUFFERING:
                return playWhenReady ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_READY:
                return playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_PAUSED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    private boolean canDispatch(long action) {
        return player != null && (playbackController.getSupportedPlaybackActions(player) & action) != 0;
    }

    private boolean canDispatchToQueueNavigator(long action) {
        return player != null && queueNavigator != null
                && (queueNavigator.getSupportedQueueNavigatorActions(player) & action) != 0;
    }

    /**
     * Listens to fewer events than ExoPlayer's connector: repeat, shuffle and playback-parameter
     * changes are not handled, so the session's repeat and shuffle modes are never set and a speed
     * change shows only at the next state update.
     */
    private final class PlayerListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            currentWindowIndex = player.getCurrentWindowIndex();
            if (queueNavigator != null) {
                queueNavigator.onTimelineChanged(player);
            }
            updatePlaybackState();
            updateMetadata();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlaybackState();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if (currentWindowIndex != player.getCurrentWindowIndex()) {
                currentWindowIndex = player.getCurrentWindowIndex();
                if (queueNavigator != null) {
                    queueNavigator.onCurrentWindowIndexChanged(player);
                }
                updateMetadata();
            }
            updatePlaybackState();
        }

        @Override
        public void onSeekProcessed() {
            updatePlaybackState();
        }
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            if (canDispatch(PlaybackStateCompat.ACTION_PLAY)) {
                if (player.getPlaybackState() == Player.STATE_IDLE && playbackPreparer != null) {
                    playbackPreparer.onPrepare();
                }
                playbackController.onPlay(player);
            }
        }

        @Override
        public void onPause() {
            if (canDispatch(PlaybackStateCompat.ACTION_PAUSE)) {
                playbackController.onPause(player);
            }
        }

        @Override
        public void onSeekTo(long position) {
            if (canDispatch(PlaybackStateCompat.ACTION_SEEK_TO)) {
                playbackController.onSeekTo(player, position);
            }
        }

        @Override
        public void onFastForward() {
            if (canDispatch(PlaybackStateCompat.ACTION_FAST_FORWARD)) {
                playbackController.onFastForward(player);
            }
        }

        @Override
        public void onRewind() {
            if (canDispatch(PlaybackStateCompat.ACTION_REWIND)) {
                playbackController.onRewind(player);
            }
        }

        @Override
        public void onStop() {
            if (canDispatch(PlaybackStateCompat.ACTION_STOP)) {
                playbackController.onStop(player);
            }
        }

        @Override
        public void onSetShuffleMode(int shuffleMode) {
            if (canDispatch(PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE)) {
                playbackController.onSetShuffleMode(player, shuffleMode);
            }
        }

        @Override
        public void onSetRepeatMode(int repeatMode) {
            if (canDispatch(PlaybackStateCompat.ACTION_SET_REPEAT_MODE)) {
                playbackController.onSetRepeatMode(player, repeatMode);
            }
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            if (player == null) {
                return;
            }
            for (String name : playbackController.getCommands()) {
                if (name.equals(command)) {
                    playbackController.onCommand(player, command, extras, cb);
                    return;
                }
            }
        }

        @Override
        public void onSkipToNext() {
            if (canDispatchToQueueNavigator(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) {
                queueNavigator.onSkipToNext(player);
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (canDispatchToQueueNavigator(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) {
                queueNavigator.onSkipToPrevious(player);
            }
        }

        @Override
        public void onSkipToQueueItem(long id) {
            if (canDispatchToQueueNavigator(PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM)) {
                queueNavigator.onSkipToQueueItem(player, id);
            }
        }
    }
}
