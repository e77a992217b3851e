/*
 * Carries the tapped SearchItem to whoever handles the new search; the constructor stores it as
 * given.
 */
package com.evronia.yayagushi.module.search.event;

import com.evronia.yayagushi.db.entity.SearchItem;

/**
 * 点击搜索历史，按该词搜索
 */
public class SearchItemSearchEvent {
    public SearchItem item;

    public SearchItemSearchEvent(SearchItem item) {
        this.item = item;
    }
}
