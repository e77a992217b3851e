/*
 * Alipay listener; onSuccess receives the server order number once the payment is confirmed.
 */
package com.evronia.lib.pay.alipay;

import com.evronia.lib.pay.PayListener;

public interface AliPayListener extends PayListener {
    void onSuccess(String orderNo);
}
