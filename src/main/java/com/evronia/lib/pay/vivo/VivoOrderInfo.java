/*
 * Carries one order's details as ten independent String fields that callers fill through setters
 * and read back through getters, with no validation, parsing or cross-field checks. Implementing
 * Serializable lets instances be written out and restored by Java serialization.
 */
package com.evronia.lib.pay.vivo;

import java.io.Serializable;

public class VivoOrderInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String extInfo;
    private String notifyUrl;
    private String orderNo;
    private String paymentId;
    private String productDes;
    private String productName;
    /**
     * Kept as a String, so no numeric parsing or rounding happens here.
     */
    private String productPrice;
    private String transNo;
    private String uid;
    /**
     * Stored exactly as given; nothing here computes or verifies it against the other fields.
     */
    private String vivoSignature;

    /**
     * Every field starts null, so each getter returns null until its matching setter runs.
     */
    public VivoOrderInfo() {
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getPaymentId() {
        return this.paymentId;
    }

    public String getProductDes() {
        return this.productDes;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public String getTransNo() {
        return this.transNo;
    }

    public String getUid() {
        return this.uid;
    }

    public String getVivoSignature() {
        return this.vivoSignature;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Like every setter here, accepts null or any text without checking it.
     */
    public void setVivoSignature(String vivoSignature) {
        this.vivoSignature = vivoSignature;
    }
}
