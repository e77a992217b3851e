// Working replacement for ExoPlayer 2's DefaultTrackSelector: android.media.MediaPlayer, which
// plays for SimpleExoPlayer here, selects its own tracks, so the selection factory is not used.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
