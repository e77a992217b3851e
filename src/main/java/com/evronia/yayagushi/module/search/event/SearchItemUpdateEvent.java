package com.evronia.yayagushi.module.search.event;

/**
 * 搜索历史改变，刷新历史列表
 */
public class SearchItemUpdateEvent {
}
