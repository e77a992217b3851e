/*
 * Event with no fields, and the constructor does not keep the pay type passed in.
 */
package com.evronia.yayagushi.event;

import com.evronia.yayagushi.model.usercenter.PayType;

/**
 * 更新支付方式
 *
 */
public class UpdatePayTypeEvent {

    public UpdatePayTypeEvent(PayType payType) {
    }
}
