/*
 * Callbacks a payment flow uses to report progress and outcome.
 */
package com.evronia.lib.pay.trade;

import com.evronia.lib.pay.data.PayNoticeResult;

public interface IPayListener {

    void onPaying(String orderNo, int payType);

    void onPayResult(PayNoticeResult result);
}
