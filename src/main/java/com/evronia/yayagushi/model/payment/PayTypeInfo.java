/*
 * One payment option: a numeric channel code, a string channel code, a display name and an int
 * icon reference, with two checks on the numeric code.
 */
package com.evronia.yayagushi.model.payment;

import java.io.Serializable;

/**
 * 支付方式实体
 */
public class PayTypeInfo implements Serializable {

    private static final long serialVersionUID = 1581291711349548701L;

    public PayTypeInfo(int payType, String payTypeStr, String payName, int payIcon) {
        this.payType = payType;
        this.payTypeStr = payTypeStr;
        this.payName = payName;
        this.payIcon = payIcon;
    }

    /**
     * 支付类型,0:微信,1:支付宝,2:余额,3:银联,4:OPPO One钱包
     *
     * 弃用---支付渠道，0：企业微信（企业支付渠道）；1：云盾微信(付费资源)；2：余额；3：银联；4：OPPO oneplus 钱包。
     */
    public int payType;

    /**
     * 支付渠道
     * 支付宝：zfb
     * 微信：wxpay
     * 优惠券：coupon
     * 余额：balance
     */
    public String payTypeStr;

    /**
     *  支付名称
     */
    public String payName;

    /**
     * Icon
     */
    public int payIcon;


    /**
     * True for payType 2, listed as balance in the payType comment; payTypeStr is not consulted.
     */
    public boolean isCoin() {
        return payType == 2;
    }

    /**
     * True only for payType 0, the first channel listed in the payType comment.
     */
    public boolean isWx() {
        return payType == 0;
    }
}
