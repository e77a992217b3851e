/*
 * Mutable row for one payment option, pairing its type code with an icon resource id and a display
 * name.
 */
package com.evronia.yayagushi.model.payment;

/**
 * 支付方式：type 0-微信，1-支付宝，2-余额，3-在线（华为），4-魅族，5-vivo，6-oppo；及其图标和名称
 */
public class PaymentModel {
    public int type;
    public int icon;
    public String name;

    public PaymentModel(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }
}
