/*
 * Builds a FlipView in a FragmentActivity with a three-page FlipAdapter, lays it out at 1024×768
 * and registers the test on EventBus. Touches reach it two ways. swipe() sends a real touch
 * sequence to the page's viewPager, whose handling posts FlipViewPageEvent, and onFlipViewpager
 * then calls turnNext or turnPre as the reader does. swipeOnPage() feeds events straight into
 * FlipView.onPageTouchEvent for the fling path. idle() advances the main looper so turns and
 * onFlipEnd callbacks finish before the assertions.
 */
package com.evronia.yayagushi.view.flip.core;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.flip.event.FlipViewPageEvent;
import com.evronia.yayagushi.view.flip.view.FlipPageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture book's FlipView with its real FlipPageViews: a swipe past the first text page posts
 * FlipViewPageEvent on EventBus, and the page turn that the reader makes of it (as
 * StaticPictureReadingFragment.onFlipViewpager does) moves FlipView to the other page; a fling on
 * a page turns it, and a disabled FlipView does not turn.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipViewTest {
    /**
     * Assigned in setUp before any adapter method is called; the adapter reads it each time it is
     * asked.
     */
    private FlipView flipView;
    /**
     * One entry per received event, holding its toNext flag.
     */
    private final List<Boolean> events = new ArrayList<>();
    /**
     * The page views passed to onFlipEnd, in the order the turns finished.
     */
    private final List<FlipPageView> flipEnds = new ArrayList<>();

    /** Three pages; the reader's rules on where a turn may go are the fragment's, not FlipView's. */
    private final FlipAdapter adapter = new FlipAdapter() {
        @Override
        public boolean hasNext() {
            // Indexes run from 0 to 2: there is no next page at 2 and no previous page at 0.
            return flipView.getCurrIndex() < 2;
        }

        @Override
        public boolean hasPre() {
            return flipView.getCurrIndex() > 0;
        }

        @Override
        public FlipPageView createPageView(Context context) {
            // Each call returns a new real page view, so a turn can replace the current view with
            // a different object.
            return new FlipPageView(context);
        }

        // Drawing is left empty because the tests check only indexes, events and views, not page
        // content.
        @Override
        public void drawCurrPage(FlipPageView pageView, boolean init, boolean isResetData) {
        }

        @Override
        public void drawNextPage(FlipPageView pageView) {
        }

        @Override
        public void drawPrePage(FlipPageView pageView) {
        }

        @Override
        public void onFlipEnd(FlipPageView pageView) {
            flipEnds.add(pageView);
        }

        @Override
        public void onSingleTapUp() {
        }
    };

    /**
     * Plays the reader's part: each event received turns FlipView in the direction it asks for.
     */
    @Subscribe
    public void onFlipViewpager(FlipViewPageEvent event) {
        events.add(event.toNext);
        if (event.toNext) {
            flipView.turnNext();
        } else {
            flipView.turnPre();
        }
    }

    // The app set up as after the terms were agreed (Fresco for the page images), its API
    // hosts on a local stub server.
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Before
    public void setUp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        flipView = new FlipView(activity);
        activity.setContentView(flipView);
        // With these arguments FlipView starts at index 1, as the tests show: one turn back
        // reaches 0 and one turn forward reaches 2.
        flipView.setFlipAdapter(adapter, true, 1);
        // Lays the view out directly at 1024×768, so touch positions such as x = 900 and y = 300
        // fall inside it.
        flipView.layout(0, 0, 1024, 768);
        // Registers only after setup, so no event sent while FlipView is being built reaches this
        // test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared by the whole process; unregistering keeps this instance
        // from receiving events in later tests.
        EventBus.getDefault().unregister(this);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void swipe(View view, float fromX, float toX) {
        // All three events share the down time t, come 0, 10 and 20 ms after it, and keep y at
        // 300. The move sits halfway, so a swipe from 200 to 500 moves through 350.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void swipeOnTextPostsPageEventAndPageTurns() {
        FlipPageView before = flipView.getCurrPageView();
        // Swiping to the right on the first text page asks for the previous page.
        swipe(before.getPageContentView().findViewById(R.id.viewPager), 200, 500);
        // 500 ms lets the turn run to its end, when onFlipEnd is reported.
        idle(500);
        assertEquals("[false]", events.toString());
        assertEquals(0, flipView.getCurrIndex());
        assertEquals(1, flipEnds.size());
        assertSame(flipView.getCurrPageView(), flipEnds.get(0));
        // After the turn, the current page view is a different object from the one that was
        // swiped.
        assertFalse(before == flipView.getCurrPageView());
        assertEquals(View.VISIBLE, flipView.getCurrPageView().getVisibility());
    }

    @Test
    public void flingTurnsToNextPageUnlessDisabled() {
        // With flipping disabled, a leftward fling from 900 to 100 must leave the index at 1.
        flipView.setFlipEnabled(false);
        swipeOnPage(900, 100);
        idle(500);
        assertEquals(1, flipView.getCurrIndex());

        flipView.setFlipEnabled(true);
        swipeOnPage(900, 100);
        idle(500);
        assertEquals(2, flipView.getCurrIndex());
        // At the last page the adapter allows no next page.
        swipeOnPage(900, 100);
        idle(500);
        assertEquals(2, flipView.getCurrIndex());
        // Across the three flings only the enabled one turned a page, so exactly one onFlipEnd was
        // reported.
        assertEquals(1, flipEnds.size());
    }

    /**
     * Unlike swipe(), these events go to FlipView's own page-touch handling and never reach the
     * page's viewPager.
     */
    private void swipeOnPage(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        flipView.onPageTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        flipView.onPageTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        flipView.onPageTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}
