/*
 * Loads items that follow or come before a given one; results come back through the callback as
 * loaded items, a no-item message, or an error message.
 */
package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import java.util.List;

public interface MusicItemsRequester {
    void requestNext(MusicItem<?> currentItem, MusicItemsRequesterCallback callback);

    void requestPrevious(MusicItem<?> currentItem, MusicItemsRequesterCallback callback);

    interface MusicItemsRequesterCallback {
        void onItemsLoaded(List<MusicItem<?>> items, MusicItem<?> fromItem);

        void onNoItem(String message, MusicItem<?> fromItem);

        void onError(String message);
    }
}
