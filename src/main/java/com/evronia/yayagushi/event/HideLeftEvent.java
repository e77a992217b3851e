package com.evronia.yayagushi.event;

/**
 * 隐藏左侧栏
 */
public class HideLeftEvent {
}
