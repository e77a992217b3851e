/*
 * Bus message: the one-argument constructor leaves priceInfo null, which fits type 2, and the
 * two-argument one carries the price for type 1.
 */
package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.payment.PriceInfo;

/**
 * 价格更新；type: 1-价格信息已更新（priceInfo），2-需要重新请求价格
 */
public class UpdatePriceEvent {
    public int type;
    public PriceInfo priceInfo;

    public UpdatePriceEvent(int type) {
        this.type = type;
    }

    public UpdatePriceEvent(int type, PriceInfo priceInfo) {
        this.type = type;
        this.priceInfo = priceInfo;
    }
}
