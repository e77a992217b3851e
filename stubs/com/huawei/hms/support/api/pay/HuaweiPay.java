// Plain stand-in for HMS's HuaweiPay: no payment is ever made here, so every result read from a
// returned intent is "cancelled" (HMS PAY_STATE_CANCEL, 30000) with no order.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

public final class HuaweiPay {
    /** HMS's code for a payment the user cancelled. */
    public static final int PAY_STATE_CANCEL = 30000;

    private HuaweiPay() {
    }

    public static final class HuaweiPayApi {
        private HuaweiPayApi() {
        }

        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return new PayResultInfo(PAY_STATE_CANCEL, null);
        }
    }
}
