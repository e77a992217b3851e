/*
 * Serializable holder, with getters only, for one Alipay order from the server. A payment uses
 * orderInfo, and when signContract is set, contractType and contractInfo describe the contract to
 * sign.
 */
package com.evronia.lib.pay.alipay;

import java.io.Serializable;

/**
 * The Alipay order the server makes for a trade order: the signed order string for the SDK, or,
 * for a contract (automatic renewal), the contract to sign in the Alipay app.
 */
public class AlipayOrder implements Serializable {
    /**
     * Kept fixed so that serialized copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String orderNo;//订单号
    private long paymentId;//支付流水号
    private String orderInfo;//支付宝 SDK 的订单串
    private boolean signContract;//是否签约
    /**
     * 1: the contract info goes to the Alipay app as sign_params; otherwise as a page url.
     */
    private int contractType;
    /**
     * How this text is used depends on contractType.
     */
    private String contractInfo;//签约信息

    public String getOrderNo() {
        return orderNo;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public boolean isSignContract() {
        return signContract;
    }

    public int getContractType() {
        return contractType;
    }

    public String getContractInfo() {
        return contractInfo;
    }
}
