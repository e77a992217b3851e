// Working replacement for ExoPlayer 2's DefaultBandwidthMeter: android.media.MediaPlayer, which
// plays for SimpleExoPlayer here, does its own transfers and tells nobody about them, so there is
// nothing to measure; this is the meter handle the factories are given.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
    public DefaultBandwidthMeter() {
    }
}
