/*
 * Payment channel contract: pay2 starts a payment and reports through the listener, and onDestroy
 * releases it.
 */
package com.evronia.lib.pay;

import android.app.Activity;

import com.evronia.lib.pay.data.YaYaPayParams;
import com.evronia.lib.pay.trade.IPayListener;

public interface IPayService {

    void pay2(Activity activity, YaYaPayParams params, IPayListener listener);

    /**
     * 销毁
     */
    void onDestroy();
}
