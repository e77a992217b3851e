/*
 * Callback for coin payments that adds a success hook receiving the fetched payment info.
 */
package com.evronia.lib.pay.coin;

import com.evronia.lib.pay.PayListener;

public interface CoinPayListener extends PayListener {

    /**
     * 支付成功
     */
    void onPaySuccess(CoinPayInfo coinPayInfo);

}
