/*
 * Bus message holding the updated price info by reference; nothing here checks it for null.
 */
package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.payment.PriceInfo;

/**
 * 价格信息更新后刷新章节列表
 */
public class RefreshChapterEvent {
    public PriceInfo priceInfo;

    public RefreshChapterEvent(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }
}
