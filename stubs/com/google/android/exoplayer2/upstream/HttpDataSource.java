// Working replacement for ExoPlayer 2's HttpDataSource: a DataSource for http(s) URIs.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    /** The server answered with a status code that is not 2xx. */
    final class InvalidResponseCodeException extends IOException {
        /**
         * ExoPlayer's version also holds the response headers and a DataSpec.
         */
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}
