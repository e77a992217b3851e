/*
 * Sets a discount price twice, with end times 30 and then 20 minutes ahead, and reads the view's
 * text after each call. The second text shows only the new price and time, so a later setPrice
 * replaces the running countdown instead of keeping the first.
 */
package com.evronia.yayagushi.view;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment dialog's discount price with less than an hour left, as PaymentWholeDialogFragment
 * sets it: the countdown shows the price and the time that remains, and a later price replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountPriceCountdownViewTest {

    @Test
    public void countdownShowsTheLatestPriceAndTheTimeLeft() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscountPriceCountdownView view = new DiscountPriceCountdownView(activity);

        // The end time is now plus 30 × 60 × 1000 = 1,800,000 ms.
        view.setPrice("¥9.9", System.currentTimeMillis() + 30 * 60 * 1000, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Very little time passes between setPrice and this read, so the full 30 minutes shows.
        assertEquals("¥9.9 限时优惠 剩余30分钟", view.getText().toString());

        // The new end time is 1,200,000 ms ahead, and the text must follow it, not the earlier
        // 30-minute end.
        view.setPrice("¥6.6", System.currentTimeMillis() + 20 * 60 * 1000, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥6.6 限时优惠 剩余20分钟", view.getText().toString());
    }
}
