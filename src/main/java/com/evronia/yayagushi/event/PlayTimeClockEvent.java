package com.evronia.yayagushi.event;

/**
 * 定时关闭设置改变
 */
public class PlayTimeClockEvent {
}
