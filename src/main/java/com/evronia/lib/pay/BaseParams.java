/*
 * Carries the order fields that AlipayTool.pay2 passes to PayServer.createOrder: type becomes
 * orderSubType, productId becomes goodsId, and num, totalFee and attach are sent unchanged.
 */
package com.evronia.lib.pay;

import java.io.Serializable;

public class BaseParams implements IPaymentParams, Serializable {
    public static final int ORDER_TYPE_1101 = 1101;
    public static final int ORDER_TYPE_1110 = 1110;
    public static final int ORDER_TYPE_101 = 101;


    public int type;//商品分类
    public long productId; //商品id
    public long num; //商品数量
    public long totalFee;//需要支付金额
    public String attach;//透传参数

    public BaseParams(int type, long productId, long num, long totalFee,String attach) {
        this.type = type;
        this.productId = productId;
        this.num = num;
        this.totalFee = totalFee;
        this.attach = attach;
    }
}
