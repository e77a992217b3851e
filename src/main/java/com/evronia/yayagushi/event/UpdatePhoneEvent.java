package com.evronia.yayagushi.event;

/**
 * 手机号更换成功
 */
public class UpdatePhoneEvent {
}
