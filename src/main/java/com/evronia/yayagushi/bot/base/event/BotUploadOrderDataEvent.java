/*
 * Serializable record of a payment result: a status code plus the product ID and two order IDs,
 * given to the constructor or set field by field.
 */
package com.evronia.yayagushi.bot.base.event;

import java.io.Serializable;

public class BotUploadOrderDataEvent implements Serializable {

    private static final long serialVersionUID = -5852313160113040340L;

    public static final int STATUS_FAILED = 0;// 支付失败
    public static final int STATUS_SUCCESS = 1;// 支付成功


    /**
     * 上报状态 0 支付失败 1 支付成功
     */
    public int status;

    /**
     * 商品ID
     */
    public String productId;

    /**
     * 平台订单ID
     */
    public String baiduOrderId;

    /**
     * CP订单ID
     */
    public String sellerOrderId;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null ID prints as 'null'.
        return "UploadOrderDataEvent{" +
                "status=" + status +
                ", productId='" + productId + '\'' +
                ", baiduOrderId='" + baiduOrderId + '\'' +
                ", sellerOrderId='" + sellerOrderId + '\'' +
                '}';
    }

    public BotUploadOrderDataEvent(int status, String productId, String baiduOrderId, String sellerOrderId) {
        this.status = status;
        this.productId = productId;
        this.baiduOrderId = baiduOrderId;
        this.sellerOrderId = sellerOrderId;
    }

    /**
     * Leaves fields at their defaults: the IDs are null and status is 0, which equals
     * STATUS_FAILED.
     */
    public BotUploadOrderDataEvent() {
    }
}
