package com.evronia.yayagushi.event;

/**
 * 支付流程结束（回到应用）后发送此event事件
 */
public class PayCall {
}
