/*
 * Bus message whose one public field is set once by the constructor.
 */
package com.evronia.yayagushi.event;

/**
 * 音频资源的推荐内容需要刷新，resourceId为当前音频资源
 */
public class AudioRecommentEvent {
    public long resourceId;

    public AudioRecommentEvent(long resourceId) {
        this.resourceId = resourceId;
    }
}
