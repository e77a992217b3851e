// Working replacement for ExoPlayer 2's DataSource: how android.media.MediaPlayer is handed a URI
// to read, and why a read failed.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /** Sets uri as player's data source. */
    void open(Context context, MediaPlayer player, Uri uri) throws IOException;

    /**
     * Works out why player could not read uri (MediaPlayer error what/extra); may do I/O, so it
     * is called off the main thread.
     */
    IOException describeError(Uri uri, int what, int extra);

    interface Factory {
        DataSource createDataSource();
    }
}
