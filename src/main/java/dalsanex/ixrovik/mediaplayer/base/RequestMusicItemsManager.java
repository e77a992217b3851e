/*
 * Fetches more items for the player from the MusicItemsRequester in MediaPlayerSetting, letting
 * only one request run at a time through canRequest. Loaded items go to the controller as next
 * items; an empty result or a missing requester falls to the shared callback, whose every method
 * reopens requests and which may broadcast a recommendation request.
 */
package dalsanex.ixrovik.mediaplayer.base;

import android.app.Service;
import android.content.Intent;
import android.widget.Toast;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.core.MusicItemsRequester;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import java.io.Serializable;
import java.util.List;

public class RequestMusicItemsManager {
    /**
     * Cleared while a request is in flight; further requests are dropped with no callback until a
     * callback method sets it back.
     */
    public boolean canRequest;
    public final PlayerController controller;

    public RequestMusicItemsManager(PlayerController controller) {
        this.canRequest = true;
        this.controller = controller;
    }

    public void requestNext(MusicItem<?> currentItem) {
        // Looked up on every call, so a requester set after construction is used.
        MusicItemsRequester requester = MediaPlayerSetting.peekInstance().getMusicItemsRequester();
        if (requester == null || currentItem == null) {
            this.requesterCallback.onNoItem("没有下一首了", currentItem);
        } else if (this.canRequest) {
            this.canRequest = false;
            requester.requestNext(currentItem, this.requesterCallback);
        }
    }

    public void requestPrevious(MusicItem<?> currentItem) {
        MusicItemsRequester requester = MediaPlayerSetting.peekInstance().getMusicItemsRequester();
        if (requester == null || currentItem == null) {
            // Previous with no requester or item goes through onError, not through the no-item
            // path used for next.
            this.requesterCallback.onError("没有上一首了");
        } else if (this.canRequest) {
            this.canRequest = false;
            requester.requestPrevious(currentItem, this.requesterCallback);
        }
    }

    /**
     * Its methods read controller only when called, so they see the value the constructor assigns
     * after this initializer runs.
     */
    public final MusicItemsRequester.MusicItemsRequesterCallback requesterCallback = new MusicItemsRequester.MusicItemsRequesterCallback() {
        @Override
        public void onItemsLoaded(List<MusicItem<?>> items, MusicItem<?> fromItem) {
            if (items != null && !items.isEmpty()) {
                controller.setNextItems(items);
                controller.setLoadComplete(true);
            } else {
                this.onNoItem("没有下一首了", fromItem);
            }

            RequestMusicItemsManager.this.canRequest = true;
        }

        @Override
        public void onNoItem(String message, MusicItem<?> fromItem) {
            // The recommendation broadcast is sent only while the controller has a service and is
            // in the foreground.
            if (controller.getService() != null && controller.isForeground()) {
                final Intent intent = new Intent("recommend.resource.action");
                if (fromItem != null) {
                    // getData must return a Serializable or null, otherwise this cast throws
                    // ClassCastException.
                    Serializable serializable = (Serializable) fromItem.getData();
                    if (serializable != null) intent.putExtra("currentMusicItem", serializable);
                }
                MediaPlayerSetting.peekInstance().getApplication().sendBroadcast(intent);
            }

            RequestMusicItemsManager.this.canRequest = true;

            if (controller.hasNext() && controller instanceof AbstractPlayerController) {
                ((AbstractPlayerController) controller).notifyStopped();
            }

            controller.isPlaying();
        }

        @Override
        public void onError(String message) {
            Service service = controller.getService();
            if (service != null) {
                Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
            }

            RequestMusicItemsManager.this.canRequest = true;
            controller.isPlaying();
        }
    };
}
