/*
 * Order record returned by the create-order call. The plain new Gson() in PayServer ignores
 * @Expose, so orderNo is read from JSON as well, and createOrder then overwrites uuid with the
 * outOrderNo it generated.
 */
package com.evronia.lib.pay;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderNo;//订单号
    @Expose
    private int totalFee;//支付金额
    @Expose
    private String uuid;//客户端生成的uuid

    public String getOrderNo() {
        return orderNo;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public String getUuid() {
        return uuid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
