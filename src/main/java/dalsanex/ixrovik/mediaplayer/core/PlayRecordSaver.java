/*
 * Callback that receives an item together with its play position.
 */
package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

/**
 * Saves how far an item has been played.
 */
public interface PlayRecordSaver {
    void savePlayRecord(MusicItem<?> musicItem, long playPos);
}
