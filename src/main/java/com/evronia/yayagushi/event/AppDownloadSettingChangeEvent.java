package com.evronia.yayagushi.event;

/**
 * 下载设置（是否允许移动网络下载）改变后发送此event事件
 */
public class AppDownloadSettingChangeEvent {
}
