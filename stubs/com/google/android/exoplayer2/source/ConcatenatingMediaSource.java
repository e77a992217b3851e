// Working replacement for ExoPlayer 2's ConcatenatingMediaSource: sources that SimpleExoPlayer
// plays one after the other.
package com.google.android.exoplayer2.source;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources.clone();
    }

    public MediaSource[] getMediaSources() {
        return mediaSources.clone();
    }
}
