/*
 * Records plays of items and can clear what it recorded.
 */
package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

public interface PlayCounter {
    void recordPlay(MusicItem<?> item);

    void clear();
}
