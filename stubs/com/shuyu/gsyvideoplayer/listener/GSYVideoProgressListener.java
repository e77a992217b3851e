// Working replacement for GSYVideoPlayer's GSYVideoProgressListener: told the playing position.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /**
     * @param progress        played part, in percent of the length
     * @param secProgress     buffered part, in percent of the length
     * @param currentPosition position, ms
     * @param duration        length, ms
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
