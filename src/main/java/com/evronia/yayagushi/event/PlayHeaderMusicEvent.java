/*
 * Event object carrying the list position of the track to play first.
 */
package com.evronia.yayagushi.event;

/**
 * 通知播放第一首
 */

public class PlayHeaderMusicEvent {
    public int position;

    public PlayHeaderMusicEvent(int position){
        this.position = position;
    }
}
