/*
 * Serializable holder for one public field, the address of the browser payment page.
 */
package com.evronia.lib.pay.wappay;

import java.io.Serializable;

/**
 * The page on which an order is paid in the browser.
 */
public class WapPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String wapPayUrl;//支付页面地址
}
