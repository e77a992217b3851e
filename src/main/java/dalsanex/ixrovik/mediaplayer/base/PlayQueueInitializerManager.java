/*
 * Hands the player controller to the queue initializer configured in MediaPlayerSetting so it can
 * fill the queue, and does nothing if none is configured.
 */
package dalsanex.ixrovik.mediaplayer.base;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.core.PlayQueueInitializer;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

public class PlayQueueInitializerManager {
    public PlayQueueInitializer queueInitializer;

    public PlayQueueInitializerManager() {
        // Captured once; later changes are not seen.
        this.queueInitializer = MediaPlayerSetting.peekInstance().getPlayQueueInitializer();
    }

    public void initializeQueue(PlayerController controller) {
        if (this.queueInitializer != null) {
            this.queueInitializer.initQueue(controller);
        }
    }
}
