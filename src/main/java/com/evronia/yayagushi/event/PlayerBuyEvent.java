/*
 * Event with no fields: neither constructor stores anything, so subscribers receive only the
 * signal itself.
 */
package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.resource.ResourceChapterItem;

/**
 * 播放器触发购买
 *
 */
public class PlayerBuyEvent {

    public PlayerBuyEvent() {
    }

    public PlayerBuyEvent(ResourceChapterItem resourceChapterItem) {
    }
}
