package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

/**
 * Decides whether an item may be played: runs the configured {@link PrePlayInterceptor}s and
 * reports the outcome to the callback.
 */
public interface PlayInterceptor {
    <T> void interceptor(MusicItem<T> musicItem, InterceptorCallback callback);
}
