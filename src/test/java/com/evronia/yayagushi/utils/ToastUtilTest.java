package com.evronia.yayagushi.utils;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A toast asked for from a background thread (as a network callback does): the call returns and
 * the toast shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void toastFromBackgroundThreadReturnsAndShows() throws Exception {
        Thread worker = new Thread(() -> ToastUtil.showCustomToast("网络不给力"));
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());

        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
    }
}
