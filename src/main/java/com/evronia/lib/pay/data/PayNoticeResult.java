/*
 * Payment outcome that carries a status code, a display message and an optional web-payment URL.
 * Because it is a Throwable, it travels through RxJava error paths, and CoinPay unpacks it there.
 */
package com.evronia.lib.pay.data;

import java.io.Serializable;

/**
 * 实现Throwable是为了在RxJava中的onError可以产生
 */
public class PayNoticeResult extends Throwable implements Serializable {
    private static final long serialVersionUID = 2400889622200427945L;

    public static final int ORDER_SUCCESS = 0;//订单成功
    public static final int USER_CANCLE = 1;//用户取消支付
    public static final int RESULT_CONFIRMING = 2;//支付结果确认中
    public static final int ORDER_HANDING = 3;//支付进行中
    public static final int ORDER_FAIL = 4;//订单失败
    public static final int UNKNOW_ERROR = -10001;//未知错误


    public int status;//支付结果状态
    public String msg;	//页面给的回显文案
    public String wapPayUrl;//网页支付链接

    public PayNoticeResult() {

    }

    public PayNoticeResult(int status, String msg, String wapPayUrl) {
        this.status = status;
        this.msg = msg;
        this.wapPayUrl = wapPayUrl;
    }

    /**
     * Leaves wapPayUrl null. Like any Throwable, it records a stack trace when constructed. msg is
     * a separate field and is not what getMessage() returns.
     */
    public PayNoticeResult(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
