package com.evronia.yayagushi.event;

/**
 * 解绑微信成功
 */
public class UnBindWxEvent {
}
