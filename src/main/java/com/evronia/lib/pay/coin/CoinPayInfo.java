/*
 * Serializable public-field holder for a coin payment's order number and the balance left
 * afterwards.
 */
package com.evronia.lib.pay.coin;

import java.io.Serializable;

/**
 * The server's answer to a coin payment.
 */
public class CoinPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderNo;//订单号
    public long balance;//支付后的余额
}
