/*
 * Event holding the order id of a succeeded payment, readable directly or through getOrderId.
 */
package com.evronia.yayagushi.event;

/**
 * 支付成功事件
 *
 */
public class PaymentSucceedEvent {
    public long orderId;

    public PaymentSucceedEvent(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }
}
