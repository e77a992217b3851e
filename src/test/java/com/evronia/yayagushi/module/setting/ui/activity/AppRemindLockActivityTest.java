/*
 * Tests the use-time lock screen in two ways. The first swaps RxJava's computation scheduler for a
 * TestScheduler, stores a 900-second limit and creates the service. It moves virtual time across
 * the limit, then builds the lock screen that was started and checks its text and that back leaves
 * it open. The second opens the lock screen directly, opens its safe lock and answers the
 * multiplication question on the number pad, first wrongly and then rightly. tearDown clears the
 * handler so later tests get RxJava's own computation scheduler.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.utils.AppUseTimeService;
import com.evronia.yayagushi.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17 (settings): the use-time lock that AppUseTimeService opens once the set time is used up,
 * and the safe lock on it that refuses a wrong answer and opens for the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRemindLockActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void lockScreenOpensOnceTheUseTimeIsUsedUp() {
        // The service counts on RxJava's computation clock; the test's clock stands in for 15 minutes.
        TestScheduler clock = new TestScheduler();
        // The handler must be set before the service is created, since the scheduler is looked up
        // through this handler when the timer is built.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Stored as 900, and the lock text below expects "15", which is 900 / 60 minutes.
        PreferencesUtil.getInstance(app).putInt3("user_eyes_setting", 900);
        // The service as the home screen's bind creates it.
        Robolectric.buildService(AppUseTimeService.class).create();
        // At exactly 900 seconds nothing has started yet, while 901 crosses the limit. The service
        // fires only once the used time goes past the setting, not when it equals it.
        clock.advanceTimeBy(900, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppRemindLockActivity.class.getName(), lock.getComponent().getClassName());

        AppRemindLockActivity screen = Robolectric.buildActivity(AppRemindLockActivity.class, lock).setup().get();
        // The expected text is built from the same string resource, so a wording change in the
        // resource does not break the check.
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.setting_time_remind_des, "15", "5")));
        screen.onBackPressed();
        // onBackPressed would normally finish an activity; here the screen must stay open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void safeLockRefusesAWrongAnswerAndOpensForTheRightOne() {
        AppRemindLockActivity screen = Robolectric.buildActivity(AppRemindLockActivity.class,
                new Intent(app, AppRemindLockActivity.class)).setup().get();
        // Opens the safe lock. The short idle lets the fragment transaction commit before the
        // lookup by canonical class name.
        screen.findViewById(R.id.cancel_lock_layout).performClick();
        Screens.idle(100);
        SafeLockFragment safeLock = (SafeLockFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(SafeLockFragment.class.getCanonicalName());

        int[] answer = answerShown(safeLock);
        // Picks a first digit that cannot match the tens digit: 2 if that digit is 1, else 1. For
        // example 3 × 7 = 21 has tens 2, so 1 is tapped.
        tapDigit(safeLock, answer[0] == 1 ? 2 : 1);
        // A wrong digit leaves the result text empty and shows the error icon instead.
        assertEquals("", safeLock.resultOneTv.getText().toString());
        assertEquals(View.VISIBLE, safeLock.iconOneIv.getVisibility());
        // After 600 ms the wrong answer has still not closed the screen. The answer is read again
        // below in case the question changed.
        Screens.idle(600);
        assertFalse(screen.isFinishing());

        answer = answerShown(safeLock);
        // Tapping the tens digit and then the units digit of the right product finishes the
        // activity at once, with no idle between.
        tapDigit(safeLock, answer[0]);
        tapDigit(safeLock, answer[1]);
        assertTrue(screen.isFinishing());
    }

    /** The digits of the product of the two factors the dialog shows, as a user works it out. */
    private static int[] answerShown(SafeLockFragment safeLock) {
        // Parses the two factor views; text that is not a number would throw NumberFormatException
        // here.
        int product = Integer.parseInt(safeLock.numOneTv.getText().toString())
                * Integer.parseInt(safeLock.numTwoTv.getText().toString());
        // Splits the product into tens and units. For example 6 × 8 = 48 gives {4, 8}, and 2 × 3 =
        // 6 gives {0, 6}.
        return new int[]{product / 10, product % 10};
    }

    private static void tapDigit(SafeLockFragment safeLock, int digit) {
        // The pad's adapter position is taken to be the digit itself, so digit 0 is position 0 and
        // digit 9 is position 9.
        RecyclerView pad = safeLock.getView().findViewById(R.id.recyclerView);
        // Scrolling and idling first makes the RecyclerView lay out the item, because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        pad.scrollToPosition(digit);
        Screens.idle(100);
        pad.findViewHolderForAdapterPosition(digit).itemView.performClick();
    }
}
