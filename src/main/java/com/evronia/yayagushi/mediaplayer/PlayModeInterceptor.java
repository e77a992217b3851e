/*
 * Runs before each item plays and sets the shared player setting's retry count by item. Chapter
 * items whose parent resource type is 1 get 2, and all other items, including data that is not a
 * ResourceChapterItem, get MainApplication.mode. The item is then accepted in every case, so this
 * interceptor never blocks playback.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;
import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;

/**
 * 播放器播放的拦截器
 */
public class PlayModeInterceptor implements PrePlayInterceptor {

    @Override
    public <T> void intercept(MusicItem<T> musicItem, InterceptorCallback interceptorCallback) {
        // Data that is not a ResourceChapterItem is treated like any other resource type.
        ResourceChapterItem resourceChapterItem = musicItem.getData() instanceof ResourceChapterItem
                ? (ResourceChapterItem) musicItem.getData() : null;
        int retryCount = MediaPlayerSetting.peekInstance().getRetryCount();

        if (resourceChapterItem != null && resourceChapterItem.parentResourceType == 1) {
            // The settings are rebuilt through toBuilder only when the current retry count
            // differs, so consecutive items of the same kind skip the rebuild.
            if (retryCount != 2) {
                MediaPlayerSetting.Builder builder = MediaPlayerSetting.peekInstance().toBuilder();
                builder.setRetryCount(2);
                builder.build();
            }
        } else {
            if (retryCount != MainApplication.mode) {
                MediaPlayerSetting.Builder builder = MediaPlayerSetting.peekInstance().toBuilder();
                builder.setRetryCount(MainApplication.mode);
                builder.build();
            }
        }

        interceptorCallback.onAccepted(musicItem);
    }
}
