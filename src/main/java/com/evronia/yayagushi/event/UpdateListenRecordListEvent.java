package com.evronia.yayagushi.event;

/**
 * 收听记录改变，刷新收听记录列表
 */
public class UpdateListenRecordListEvent {
}
