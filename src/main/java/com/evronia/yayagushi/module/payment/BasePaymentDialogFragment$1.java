package com.evronia.yayagushi.module.payment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Countdown for a discounted price. The fields are assigned after construction, hence the zero
 * arguments passed to super.
 */
class BasePaymentDialogFragment$1 extends CountDownTimer {
    long deadline;
    TextView view;
    String text;
    BasePaymentDialogFragment fragment;

    protected BasePaymentDialogFragment$1() {
        super(0, 0);
    }

    @Override
    public void onTick(long millis) {
        // Time left is measured against the deadline on the wall clock, not the timer's own
        // remaining time. This keeps the display tied to the actual deadline.
        long timeRemaining = deadline - System.currentTimeMillis();
        if (timeRemaining > 0) {
            fragment.showCountdown(view, text, timeRemaining);
        } else {
            // On expiry the label is hidden, the price is reloaded and ticking stops. That is why
            // onFinish has nothing to do.
            view.setVisibility(View.GONE);
            fragment.subscribePriceInfo();
            fragment.cancelTimer();
        }
    }

    @Override
    public void onFinish() {
    }
}
