// Working replacement for ExoPlayer 2's DefaultDataSourceFactory: local files, content and asset
// URIs go straight to android.media.MediaPlayer; http(s) ones to the base (HTTP) factory's source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DefaultBandwidthMeter listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        // The listener is stored but never passed on, whereas ExoPlayer tells this listener about
        // every transfer.
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        final DataSource base = baseDataSourceFactory.createDataSource();
        return new DataSource() {
            @Override
            public void open(Context playerContext, MediaPlayer player, Uri uri) throws IOException {
                // Only http and https reach the base source here; ExoPlayer's DefaultDataSource
                // also hands every scheme it does not recognise to the base source.
                if (isRemote(uri)) {
                    base.open(context, player, uri);
                } else if (uri.getScheme() == null) {
                    player.setDataSource(uri.toString());
                } else {
                    player.setDataSource(context, uri);
                }
            }

            @Override
            public IOException describeError(Uri uri, int what, int extra) {
                if (isRemote(uri)) {
                    return base.describeError(uri, what, extra);
                }
                String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
                if (path != null && !new File(path).exists()) {
                    return new FileNotFoundException(path);
                }
                return new IOException("MediaPlayer could not play " + uri + " (" + what + ", " + extra + ")");
            }
        };
    }

    private static boolean isRemote(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
