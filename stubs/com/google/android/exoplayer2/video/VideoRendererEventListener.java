// Working replacement for ExoPlayer 2's VideoRendererEventListener: told the video size that the
// MediaPlayer behind SimpleExoPlayer reports.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                    float pixelWidthHeightRatio) {
    }
}
