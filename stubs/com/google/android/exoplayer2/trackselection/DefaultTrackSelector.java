// Working replacement for ExoPlayer 2's DefaultTrackSelector: android.media.MediaPlayer, which
// plays for SimpleExoPlayer here, selects its own tracks; this keeps the selection factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public AdaptiveTrackSelection.Factory getTrackSelectionFactory() {
        return trackSelectionFactory;
    }
}
