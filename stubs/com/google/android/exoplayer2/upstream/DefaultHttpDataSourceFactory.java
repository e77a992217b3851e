// Working replacement for ExoPlayer 2's DefaultHttpDataSourceFactory: http(s) URIs go to
// android.media.MediaPlayer with the user agent as a header; a failed read is explained by asking
// the server for the status code (HttpURLConnection).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private static final int TIMEOUT_MS = 8000;

    private final String userAgent;
    private final DefaultBandwidthMeter listener;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
        // The listener is stored but never used, whereas ExoPlayer reports each HTTP transfer to
        // it.
        this.listener = listener;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new HttpDataSource() {
            @Override
            public void open(Context context, MediaPlayer player, Uri uri) throws IOException {
                Map<String, String> headers = new HashMap<>();
                if (userAgent != null) {
                    headers.put("User-Agent", userAgent);
                }
                player.setDataSource(context, uri, headers);
            }

            @Override
            public IOException describeError(Uri uri, int what, int extra) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    if (userAgent != null) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    connection.setRequestProperty("Range", "bytes=0-0");
                    int responseCode = connection.getResponseCode();
                    if (responseCode < 200 || responseCode > 299) {
                        return new InvalidResponseCodeException(responseCode);
                    }
                    return new IOException("MediaPlayer could not play " + uri + " (" + what + ", " + extra + ")");
                } catch (IOException e) {
                    return e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
    }
}
