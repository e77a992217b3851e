// Plain stand-in for Alipay's PayTask: no payment is made here; every order answers unpaid
// (resultStatus 6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Runs the payment of orderInfo and returns Alipay's result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // This always answers cancelled and never contacts anything, where the SDK's PayTask runs
        // the payment.
        return CANCELLED;
    }
}
