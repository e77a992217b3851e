/*
 * Maps a pay type code to a new IPayment tool: 1 gives WXPayTool, 2 AlipayTool and 3 CoinPayTool.
 * Any other code, for example 4, leaves tool null and throws IllegalArgumentException.
 */
package com.evronia.lib.pay;

import com.evronia.lib.pay.alipay.AlipayTool;
import com.evronia.lib.pay.coin.CoinPayTool;
import com.evronia.lib.pay.wx.WXPayTool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayToolFactory {
    /**
     * Source-only marker with no members; it documents the parameter but does not restrict its
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {
    }

    public static IPayment create(@PayType int type) {
        IPayment tool = null;
        switch (type) {
            case 1:
                tool = new WXPayTool();
                break;
            case 2:
                tool = new AlipayTool();
                break;
            case 3:
                tool = new CoinPayTool();
                break;
        }
        if (tool == null) {
            throw new IllegalArgumentException("没有支付方式");
        }
        return tool;
    }
}
