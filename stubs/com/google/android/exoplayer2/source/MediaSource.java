// Working replacement for ExoPlayer 2's MediaSource: what SimpleExoPlayer is prepared with; an
// ExtractorMediaSource (one file or stream) or a ConcatenatingMediaSource of them.
package com.google.android.exoplayer2.source;

/**
 * There are no methods here; ExoPlayer's MediaSource declares prepareSource, createPeriod and
 * releaseSource.
 */
public interface MediaSource {
}
