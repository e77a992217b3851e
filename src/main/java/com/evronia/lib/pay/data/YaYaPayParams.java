/*
 * Serializable bundle of order parameters for a payment request. CoinPay.pay2 sends type,
 * productId, num, totalFee, attach, sourceType and sourceId to order creation and uses totalFee
 * again for the coin request. productName is carried but not read there.
 */
package com.evronia.lib.pay.data;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public  class YaYaPayParams implements Serializable{

    private static final long serialVersionUID = 1L;

    public int type;            // 支付类型 order_type
    public long productId;    // amount product id
    public long num;             // 支付数量
    public long totalFee;       // 支付总额
    public String attach;       // 扩展字段
    public int sourceType;      //支付来源，与attach不同,可用于id区分支付来源
    public long sourceId;       //来源id，可与来源配合使用
    public String productName;//产品名字

    /**
     * With SOURCE retention the annotation is dropped at compile time, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {

    }

    /**
     * The ORDER_TYPE constants are values for type; nothing here checks type against them.
     */
    public static final int ORDER_TYPE_101 = 101;

    public static final int ORDER_TYPE_1101 = 1101;

    public static final int ORDER_TYPE_1110 = 1110;

    public static final int ORDER_TYPE_451 = 451;

    public static final int ORDER_TYPE_452 = 452;

    public static final int ORDER_TYPE_453 = 453;

    /**
     * sourceType and sourceId stay 0 with this constructor.
     */
    public YaYaPayParams(int type, long productId, long num, long totalFee, String attach,
                         String productName) {
        super();
        this.type = type;
        this.productId = productId;
        this.num = num;
        this.totalFee = totalFee;
        this.attach = attach;
        this.productName = productName;
    }

    public YaYaPayParams(int type, long productId, long num, long totalFee, String attach,
                         int sourceType, long sourceId, String productName) {
        super();
        this.type = type;
        this.productId = productId;
        this.num = num;
        this.totalFee = totalFee;
        this.attach = attach;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.productName = productName;
    }

}
