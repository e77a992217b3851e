/*
 * Payment channel: pay2 starts a payment and cancel abandons running ones.
 */
package com.evronia.lib.pay;

import android.app.Activity;

/**
 * 支付方式
 */
public interface IPayment<T, K> {

    void cancel();

    void pay2(Activity activity, T params, K listener);

}
