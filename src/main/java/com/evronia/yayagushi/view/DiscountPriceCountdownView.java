/*
 * Shows a discount price line. Purchasers see the VIP price text; everyone else sees the price
 * with the time left until endTime. In the last hour, the text is recomputed every second from the
 * wall clock, and the view hides once that time runs out. Further out, the text is set once and no
 * timer runs.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontRoundTextView;

public class DiscountPriceCountdownView extends FontRoundTextView {

    public DiscountPriceCountdownView(Context context) {
        super(context);
    }

    public DiscountPriceCountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountPriceCountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CountDownTimer timer;

    private String timerPrice;

    private long timerEndTime;

    private void startTimer(final String price, final long endTime) {
        timerPrice = price;
        timerEndTime = endTime;
        if (timer == null) {
            // The 62-minute length only bounds how long ticks continue. Each tick computes the
            // time left from timerEndTime and the clock, and onFinish does nothing. The timer is
            // reused, and a restart first cancels it. Price and end time are read from fields on
            // each tick, so a restart with new values takes effect.
            timer = new CountDownTimer(62 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long remaining = timerEndTime - System.currentTimeMillis();
                    if (remaining > 0) {
                        setText(getContext().getString(R.string.price_discount, timerPrice, Utils.formatDuration(remaining)));
                    } else {
                        setVisibility(GONE);
                        stopTimer();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        } else {
            timer.cancel();
        }

        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cases: isPurchase shows the VIP text and leaves the timer alone; endTime ≤ 0 hides the view;
     * 0 < time ≤ 1 h starts ticking; any other value shows a fixed text and stops the timer.
     * Example: 30 minutes left ticks, while 2 hours left shows a fixed duration.
     */
    public void setPrice(String price, long endTime, boolean isPurchase) {
        if (isPurchase) {
            setText(getContext().getString(R.string.price_discount_vip, price));
        } else {
            if (endTime > 0) {
                long time = endTime - System.currentTimeMillis();
                if (time <= 60 * 60 * 1000 && time > 0) {
                    startTimer(price, endTime);
                } else {
                    setVisibility(VISIBLE);
                    setText(getContext().getString(R.string.price_discount, price, Utils.formatDuration(time)));
                    stopTimer();
                }
            } else {
                setVisibility(GONE);
                stopTimer();
            }
        }
    }
}
