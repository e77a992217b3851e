// Working replacement for ExoPlayer 2's SimpleExoPlayer: plays the sources it is prepared with,
// one after the other, through android.media.MediaPlayer, and tells its listeners of state,
// loading, position jumps, tracks and errors on the main looper.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    private interface ListenerCall {
        void invoke(Player.EventListener listener);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private VideoRendererEventListener videoDebugListener;
    private AudioRendererEventListener audioDebugListener;

    private List<ExtractorMediaSource> sources = Collections.emptyList();
    private Timeline timeline = Timeline.EMPTY;
    private int windowIndex;
    private MediaPlayer mediaPlayer;
    private DataSource dataSource;
    private boolean prepared;
    /** Where to start once prepared, and the position while no source is prepared. */
    private long pendingPositionMs;
    private int bufferedPercent;
    private int retryCount;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private boolean released;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Sets the listener told of the video size. */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    /** Sets the listener told of the audio session. */
    public void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        List<ExtractorMediaSource> list = new ArrayList<>();
        collectSources(mediaSource, list);
        long position = getCurrentPosition();
        releaseMediaPlayer();
        sources = list;
        timeline = new Timeline(list.size());
        if (resetPosition || windowIndex >= list.size()) {
            windowIndex = 0;
            pendingPositionMs = 0;
        } else {
            pendingPositionMs = position;
        }
        retryCount = 0;
        final Timeline newTimeline = timeline;
        final int reason = resetState ? TIMELINE_CHANGE_REASON_RESET : TIMELINE_CHANGE_REASON_PREPARED;
        dispatch(new ListenerCall() {
            @Override
            public void invoke(Player.EventListener listener) {
                listener.onTimelineChanged(newTimeline, null, reason);
            }
        });
        openCurrentWindow();
    }

    /**
     * Any source that is neither a ConcatenatingMediaSource nor an ExtractorMediaSource is dropped
     * without an error, so it never reaches the timeline, whereas ExoPlayer would play it.
     */
    private static void collectSources(MediaSource source, List<ExtractorMediaSource> out) {
        if (source instanceof ConcatenatingMediaSource) {
            for (MediaSource child : ((ConcatenatingMediaSource) source).getMediaSources()) {
                collectSources(child, out);
            }
        } else if (source instanceof ExtractorMediaSource) {
            out.add((ExtractorMediaSource) source);
        }
    }

    private void openCurrentWindow() {
        if (windowIndex >= sources.size()) {
            setLoading(false);
            setPlaybackState(sources.isEmpty() ? STATE_IDLE : STATE_ENDED);
            return;
        }
        final ExtractorMediaSource source = sources.get(windowIndex);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        bufferedPercent = 0;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onMediaPrepared(mp);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp == mediaPlayer) {
                    bufferedPercent = percent;
                    setLoading(percent < 100);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer && prepared) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        setPlaybackState(STATE_BUFFERING);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        setPlaybackState(STATE_READY);
                    }
                }
                return false;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    dispatch(new ListenerCall() {
                        @Override
                        public void invoke(Player.EventListener listener) {
                            listener.onSeekProcessed();
                        }
                    });
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
                final VideoRendererEventListener listener = videoDebugListener;
                if (mp == mediaPlayer && listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rotation is always reported as 0 and the pixel ratio as 1 here,
                            // whereas ExoPlayer reports the stream's own values.
                            listener.onVideoSizeChanged(width, height, 0, 1f);
                        }
                    });
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onMediaCompleted();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    onMediaError(source, what, extra);
                }
                return true;
            }
        });
        setLoading(true);
        setPlaybackState(STATE_BUFFERING);
        try {
            dataSource = source.getDataSourceFactory().createDataSource();
            dataSource.open(context, player, source.getUri());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // The platform refused the source before reading it, so there is nothing to retry.
            fail(source, e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    private void onMediaPrepared(MediaPlayer mp) {
        prepared = true;
        retryCount = 0;
        if (pendingPositionMs > 0) {
            mp.seekTo((int) pendingPositionMs);
        }
        pendingPositionMs = 0;
        if (isLocal(sources.get(windowIndex))) {
            bufferedPercent = 100;
            setLoading(false);
        }
        final int audioSessionId = mp.getAudioSessionId();
        final AudioRendererEventListener audioListener = audioDebugListener;
        if (audioListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    audioListener.onAudioSessionId(audioSessionId);
                }
            });
        }
        int trackCount;
        try {
            trackCount = mp.getTrackInfo().length;
        } catch (RuntimeException e) {
            trackCount = 0;
        }
        final TrackGroupArray groups = new TrackGroupArray(trackCount);
        final TrackSelectionArray selections = new TrackSelectionArray(trackCount);
        dispatch(new ListenerCall() {
            @Override
            public void invoke(Player.EventListener listener) {
                listener.onTracksChanged(groups, selections);
            }
        });
        if (playWhenReady) {
            mp.start();
        }
        setPlaybackState(STATE_READY);
    }

    private void onMediaCompleted() {
        if (windowIndex + 1 < sources.size()) {
            releaseMediaPlayer();
            windowIndex++;
            pendingPositionMs = 0;
            dispatch(new ListenerCall() {
                @Override
                public void invoke(Player.EventListener listener) {
                    listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                }
            });
            openCurrentWindow();
        } else {
            setLoading(false);
            setPlaybackState(STATE_ENDED);
        }
    }

    /** Retries the source as often as it allows, then works out the cause and reports it. */
    private void onMediaError(final ExtractorMediaSource source, final int what, final int extra) {
        // Each retry reopens the whole source in a new MediaPlayer from the kept position, so
        // listeners see buffering again. For example, with getMinLoadableRetryCount() returning 2,
        // the third error in a row is reported. ExoPlayer instead retries the failed load inside
        // its loader.
        if (retryCount < source.getMinLoadableRetryCount()) {
            retryCount++;
            long position = getCurrentPosition();
            releaseMediaPlayer();
            pendingPositionMs = position;
            openCurrentWindow();
            return;
        }
        final MediaPlayer failed = mediaPlayer;
        final DataSource failedSource = dataSource;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IOException cause = failedSource.describeError(source.getUri(), what, extra);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failed == mediaPlayer) {
                            fail(source, cause);
                        }
                    }
                });
            }
        }, "SimpleExoPlayer:error").start();
    }

    /** As ExoPlayer: the error is reported, then the player stops in the idle state. */
    private void fail(ExtractorMediaSource source, IOException cause) {
        long position = getCurrentPosition();
        releaseMediaPlayer();
        pendingPositionMs = position;
        source.notifyLoadError(cause);
        final ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        dispatch(new ListenerCall() {
            @Override
            public void invoke(Player.EventListener listener) {
                listener.onPlayerError(error);
            }
        });
        setLoading(false);
        setPlaybackState(STATE_IDLE);
    }

    private static boolean isLocal(ExtractorMediaSource source) {
        String scheme = source.getUri().getScheme();
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        // An index outside the sources only restarts the current one here, whereas ExoPlayer
        // throws IllegalSeekPositionException for such an index.
        if (windowIndex == this.windowIndex || windowIndex < 0 || windowIndex >= sources.size()) {
            seekTo(0);
            return;
        }
        releaseMediaPlayer();
        this.windowIndex = windowIndex;
        pendingPositionMs = 0;
        retryCount = 0;
        dispatch(new ListenerCall() {
            @Override
            public void invoke(Player.EventListener listener) {
                listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            }
        });
        openCurrentWindow();
    }

    @Override
    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        if (prepared) {
            mediaPlayer.seekTo((int) position);
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setPlaybackState(STATE_READY);
            }
        } else {
            pendingPositionMs = position;
        }
        dispatch(new ListenerCall() {
            @Override
            public void invoke(Player.EventListener listener) {
                listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            }
        });
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        // This always reports normal speed, because the stub has no way to set it, whereas
        // ExoPlayer returns the parameters last set.
        return PlaybackParameters.DEFAULT;
    }

    @Override
    public void stop() {
        long position = getCurrentPosition();
        releaseMediaPlayer();
        pendingPositionMs = position;
        setLoading(false);
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        if (prepared) {
            int duration = mediaPlayer.getDuration();
            return duration < 0 ? C.TIME_UNSET : duration;
        }
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingPositionMs;
    }

    @Override
    public long getBufferedPosition() {
        long position = getCurrentPosition();
        long duration = getDuration();
        if (!prepared || duration == C.TIME_UNSET) {
            return position;
        }
        // The buffered position is estimated from MediaPlayer's buffering percent rather than from
        // loaded data as in ExoPlayer. For example, a 200000 ms source at 40% gives 80000 ms, or
        // the current position if that is further.
        return Math.max(position, duration * bufferedPercent / 100);
    }

    private void releaseMediaPlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        dataSource = null;
        prepared = false;
        bufferedPercent = 0;
        if (player != null) {
            player.reset();
            player.release();
        }
    }

    private void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            final boolean isLoading = loading;
            dispatch(new ListenerCall() {
                @Override
                public void invoke(Player.EventListener listener) {
                    listener.onLoadingChanged(isLoading);
                }
            });
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        dispatch(new ListenerCall() {
            @Override
            public void invoke(Player.EventListener listener) {
                listener.onPlayerStateChanged(ready, state);
            }
        });
    }

    /** Events reach the listeners in order on the main looper, after the call that caused them. */
    private void dispatch(final ListenerCall call) {
        if (released) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    call.invoke(listener);
                }
            }
        });
    }
}
