package com.evronia.yayagushi.event;

/**
 * 绑定手机号成功
 */
public class BindPhoneSuccessEvent {
}
