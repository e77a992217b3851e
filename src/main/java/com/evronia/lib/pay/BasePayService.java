/*
 * Maps the end of a payment to exactly one IPayListener.onPayResult call: handlePayResult picks
 * success, pending or failure from the queried PayCallbackSet.PayResult, and handlePayError always
 * reports failure.
 */
package com.evronia.lib.pay;

import com.evronia.lib.pay.data.PayNoticeResult;
import com.evronia.lib.pay.trade.IPayListener;

/**
 * Common end of the pay services: turns the order status queried from the server, or a
 * failure, into the result the listener gets.
 */
public abstract class BasePayService {

    /**
     * 0 success, 3 still waiting for payment, 4 failure (also for a null result).
     */
    public void handlePayResult(PayCallbackSet.PayResult result, IPayListener listener) {
        // Without a listener there is nobody to tell, and the result is dropped.
        if (listener == null) {
            return;
        }
        // Success is tested before waiting; any other status, or a null result, falls through to
        // failure.
        if (result != null && result.orderStatusSuccess()) {
            listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_SUCCESS, "支付成功"));
        } else if (result != null && result.orderStatusWaitPay()) {
            listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_HANDING, "待付款，正在处理中..."));
        } else {
            listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_FAIL, "支付失败"));
        }
    }

    public void handlePayError(IPayListener listener) {
        if (listener != null) {
            listener.onPayResult(new PayNoticeResult(PayNoticeResult.ORDER_FAIL, "支付失败"));
        }
    }
}
