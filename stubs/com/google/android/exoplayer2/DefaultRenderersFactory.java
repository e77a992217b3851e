// Working replacement for ExoPlayer 2's DefaultRenderersFactory: carries the context that the
// MediaPlayer-based player renders audio with.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
