/*
 * Bus message holding only the clicked entry type, set by the constructor.
 */
package com.evronia.yayagushi.event;

/**
 * 首页导航点击；type: 1-搜索，2-其他入口
 */
public class NavigationClickEvent {
    public int type;

    public NavigationClickEvent(int type) {
        this.type = type;
    }
}
