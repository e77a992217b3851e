// Working replacement for ExoPlayer 2's AdaptiveTrackSelection: android.media.MediaPlayer, which
// plays for SimpleExoPlayer here, picks its tracks itself, so the factory needs nothing from the
// meter it is given.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
