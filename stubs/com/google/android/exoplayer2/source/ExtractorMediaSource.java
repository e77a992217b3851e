// Working replacement for ExoPlayer 2's ExtractorMediaSource: one progressive file or stream,
// read by android.media.MediaPlayer through the data source that its factory creates.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {
    /** Told on eventHandler's thread when the source cannot be read. */
    public interface EventListener {
        void onLoadError(IOException error);
    }

    /** Retries of a failed read before the error is reported, as ExoPlayer's default. */
    public static final int DEFAULT_MIN_LOADABLE_RETRY_COUNT = 3;

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final int minLoadableRetryCount;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        // The extractorsFactory argument is dropped here, whereas ExoPlayer's ExtractorMediaSource
        // builds its extractors from it.
        this(uri, dataSourceFactory, DEFAULT_MIN_LOADABLE_RETRY_COUNT, eventHandler, eventListener);
    }

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                 int minLoadableRetryCount, Handler eventHandler,
                                 EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.minLoadableRetryCount = minLoadableRetryCount;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    /**
     * This class only stores and returns this count and retries nothing itself, whereas
     * ExoPlayer's source retries a failed load this many times before it reports the error.
     */
    public int getMinLoadableRetryCount() {
        return minLoadableRetryCount;
    }

    /** Reports error to the source's listener on its handler, if it has both. */
    public void notifyLoadError(final IOException error) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadError(error);
                }
            });
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private int minLoadableRetryCount = DEFAULT_MIN_LOADABLE_RETRY_COUNT;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Here the setter can still be called after createMediaSource and then only affects
         * sources made later; ExoPlayer's Factory throws IllegalStateException from its setters
         * once a source has been created.
         */
        public Factory setMinLoadableRetryCount(int minLoadableRetryCount) {
            this.minLoadableRetryCount = minLoadableRetryCount;
            return this;
        }

        /** MediaPlayer picks the container reader for the file itself. */
        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        /** MediaPlayer decides how much it reads between checks itself. */
        public Factory setContinueLoadingCheckIntervalBytes(int continueLoadingCheckIntervalBytes) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler,
                                                      EventListener eventListener) {
            return new ExtractorMediaSource(uri, dataSourceFactory, minLoadableRetryCount,
                    eventHandler, eventListener);
        }
    }
}
