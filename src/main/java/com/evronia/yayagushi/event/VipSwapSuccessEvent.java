package com.evronia.yayagushi.event;

/**
 * VIP兑换成功
 */
public class VipSwapSuccessEvent {
}
