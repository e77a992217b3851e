package com.evronia.yayagushi.event;

/**
 * 充值成功
 */
public class RechargeSucceedEvent {
}
