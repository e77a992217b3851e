/*
 * Wraps the PlayCounter configured in MediaPlayerSetting, passing plays and clears to it and doing
 * nothing when none is configured.
 */
package dalsanex.ixrovik.mediaplayer.base;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.core.PlayCounter;

public class PlayCountManager {
    public PlayCounter playCounter;

    public PlayCountManager() {
        // Read once here, so a counter set later is not seen.
        this.playCounter = MediaPlayerSetting.peekInstance().getPlayCounter();
    }

    public void clear() {
        if (this.playCounter != null) {
            this.playCounter.clear();
        }
    }

    public void countPlay(MusicItem<?> musicItem) {
        if (this.playCounter != null) {
            this.playCounter.recordPlay(musicItem);
        }
    }
}
