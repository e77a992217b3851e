package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

/**
 * One check before an item plays (play mode, Wi-Fi tip, permission to play ...). It answers
 * through the callback: onAccepted lets the next check run, onRejected or onError ends the
 * chain.
 */
public interface PrePlayInterceptor {
    <T> void intercept(MusicItem<T> musicItem, InterceptorCallback callback);
}
