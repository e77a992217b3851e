// Plain stand-in for HMS's PayResultInfo: the result of a Huawei payment.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final int returnCode;
    private final String orderID;

    public PayResultInfo(int returnCode, String orderID) {
        this.returnCode = returnCode;
        this.orderID = orderID;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getOrderID() {
        return orderID;
    }
}
