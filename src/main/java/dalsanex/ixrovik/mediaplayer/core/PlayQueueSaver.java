/*
 * Callback that receives the whole play queue as a list of items of any payload type.
 */
package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import java.util.List;

/**
 * Saves the play queue so that it can be restored by a {@link PlayQueueInitializer}.
 */
public interface PlayQueueSaver {
    void saveQueue(List<MusicItem<?>> musicItems);
}
