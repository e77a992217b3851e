/*
 * Serializable holder for the WeChat order data the server returns; WXPayTool copies the WxOrder
 * fields into a PayReq.
 */
package com.evronia.lib.pay.wx;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXOrderSet implements Serializable {
    private static final long serialVersionUID = 0x1L;
    public WxOrder wxOrder;

    public static class WxOrder implements Serializable{
        public String appid;

        public String mwebUrl;

        public String noncestr;

        /**
         * Gson reads the JSON key "package" into this field because package is a Java keyword.
         */
        @SerializedName("package")
        public String packages;

        public String partnerid;

        public String prepayid;

        public String sign;

        public String timestamp;

        public long paymentId;

        public long orderNo;
    }
}
