/*
 * Shape of the pay-result response's data, where order holds the server's view of the payment.
 * AlipayTool reads orderStatus directly and treats 1 as success, 0 as still processing, and any
 * other value as a failure that carries tips.
 */
package com.evronia.lib.pay;

import java.io.Serializable;

public class PayCallbackSet implements Serializable {
    private static final long serialVersionUID = 1L;
    public PayResult order;

    public class PayResult implements Serializable {
        private static final long serialVersionUID = 1L;

        public String orderNo;//订单号
        public int orderStatus;//订单的状态
        public String thirdStatus;//三方支付状态
        public String tips;//用户提示信息

        /**
         * 1: the order is paid.
         */
        public boolean orderStatusSuccess() {
            return orderStatus == 1;
        }

        /**
         * 0: the payment is still being processed.
         */
        public boolean orderStatusWaitPay() {
            return orderStatus == 0;
        }
    }
}
