// Working replacement for ExoPlayer 2's Timeline: the player's queue of sources, one window each.
package com.google.android.exoplayer2;

/**
 * Holds only a window count, unlike ExoPlayer's abstract Timeline.
 */
public final class Timeline {
    public static final Timeline EMPTY = new Timeline(0);

    private final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }
}
