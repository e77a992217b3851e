// Working replacement for ExoPlayer 2's ExoPlayerFactory: builds the MediaPlayer-based player.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // The track selector and load control are ignored here, and only the context of the
        // renderers factory is used.
        return new SimpleExoPlayer(renderersFactory.getContext());
    }
}
