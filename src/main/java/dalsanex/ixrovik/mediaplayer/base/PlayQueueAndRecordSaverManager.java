/*
 * Passes queue saves and play-record saves to the savers configured in MediaPlayerSetting; each
 * call is silently skipped when its saver is absent.
 */
package dalsanex.ixrovik.mediaplayer.base;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.core.PlayQueueSaver;
import dalsanex.ixrovik.mediaplayer.core.PlayRecordSaver;

import java.util.List;

public class PlayQueueAndRecordSaverManager {
    public PlayQueueSaver queueSaver;
    public PlayRecordSaver recordSaver;

    public PlayQueueAndRecordSaverManager() {
        // Both savers are captured once at construction, so changes to the settings afterward are
        // not picked up.
        this.queueSaver = MediaPlayerSetting.peekInstance().getPlayQueueSaver();
        this.recordSaver = MediaPlayerSetting.peekInstance().getPlayRecordSaver();
    }

    public void saveQueue(List<MusicItem<?>> queue) {
        if (this.queueSaver != null) {
            this.queueSaver.saveQueue(queue);
        }
    }

    public void saveRecord(MusicItem<?> item, long position) {
        if (this.recordSaver != null) {
            this.recordSaver.savePlayRecord(item, position);
        }
    }
}
