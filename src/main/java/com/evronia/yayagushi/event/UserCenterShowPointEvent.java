package com.evronia.yayagushi.event;

/**
 * 通知个人中心，显示小红点
 */
public class UserCenterShowPointEvent {
}
