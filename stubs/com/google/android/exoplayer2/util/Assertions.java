// Working replacement for ExoPlayer 2's Assertions.
package com.google.android.exoplayer2.util;

public final class Assertions {
    private Assertions() {
    }

    /** Throws NullPointerException if reference is null, else returns it. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
