/*
 * Gson target for the reply of the order request: a wrapper holding one WxOrder, whose fields fill
 * either a plain app-payment request or, when contractType is 1 or 2, a contract-signing request.
 * The JSON key "package" is a Java keyword, so it maps to the field packages.
 */
package com.evronia.lib.pay.wxpay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeiXinOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    public static class WxOrder implements Serializable {
        private static final long serialVersionUID = 1L;

        //商户AppId
        public String appid;
        //商户号
        public String partnerid;
        //预支付交易会话ID
        public String prepayid;
        //暂填写固定值Sign=WXPay
        @SerializedName("package")
        public String packages;
        //随机字符串
        public String noncestr;
        //时间戳
        public String timestamp;
        //签名
        public String sign;
        //外部流水号
        public String outTradeNo;
        //内部订单号
        public long orderNo;
        // 签约 --------

        /**
         * 0：普通支付
         * 1：需要签约，首次支付
         * 2：需要签约，非首次支付
         */
        public int contractType;

        /**
         * 商户号
         */
        public String mchId;
        /**
         * 签约模板ID
         */
        public String planId;
        /**
         * 委托代扣协议号
         */
        public String contractCode;
        /**
         * Sent as the decimal string request_serial in the contract-signing request.
         */
        public long requestSerial;
        public String contractDisplayAccount;
        /**
         * 商家的通知地址
         */
        public String notifyUrl;
        public String version;

        /**
         * 是否需要签约
         */
        public boolean isSignContract() {
            // Any other value, including the default 0 when the JSON leaves the field out, means a
            // plain payment.
            return contractType == 1 || contractType == 2;
        }

        public long paymentId;
    }

    /**
     * Filled from the wxOrder key; WxPay dispatches only when this is non-null.
     */
    public WxOrder wxOrder;
}
