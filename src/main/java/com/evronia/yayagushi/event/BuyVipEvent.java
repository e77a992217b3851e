package com.evronia.yayagushi.event;

/**
 * 从VIP页发起购买VIP
 */
public class BuyVipEvent {
}
