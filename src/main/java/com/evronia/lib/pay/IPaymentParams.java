package com.evronia.lib.pay;

/**
 * 每种支付方式的参数
 */
public interface IPaymentParams {

}
