/*
 * Event keeping only the result code, because the transaction id argument is not stored.
 */
package com.evronia.yayagushi.event;

/**
 * wap支付返回信号
 *
 */
public class WapPayResultEvent {
    public int resultCode;

    public WapPayResultEvent(int resultCode, String transactionId) {
        this.resultCode = resultCode;
    }

}
