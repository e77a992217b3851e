/*
 * Robolectric tests that open the user center with its history fragment over a seeded listen
 * record. They feed synthetic touch drags to the fragment's refresh layout and check the result
 * through a toast, the adapter count and a recording listener. setUp runs before each page is
 * built, so the app's database is made afresh, and openHistoryWith both seeds the record and
 * asserts the one-row start.
 */
package com.evronia.widget.horzontalrefresh.ui;

import com.evronia.yayagushi.AppSession;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserCenterActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.HistoryFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;

/**
 * The listening history page (UserCenterActivity with HistoryFragment) and its horizontal refresh
 * layout, driven by finger drags: a drag to the left pulls the footer out and calls the page's
 * load-more listener; a drag to the right calls the refresh listener where refresh is on.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalSmoothRefreshLayoutTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() {
        // Registers 100,000 blocks total, free and available for the data directory, so StatFs
        // reads there see non-zero space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        // A database built by an earlier test of this JVM stays in the static; the app builds a
        // fresh one in this test's files.
        BaseAppData.instance = null;
    }

    @Test
    public void dragToTheLeftLoadsMore() {
        HistoryFragment history = openHistoryWith("story-7", "The Moon");

        // The negative distance drags the finger 400 pixels to the left.
        drag(history.refreshLayout, -400);
        Screens.idle(500);

        // Reads the text view of the latest toast's custom view, so only a toast with that id and
        // text passes.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text_tv);
        assertEquals("到底啦", toast.getText().toString());
    }

    /**
     * The history page turns pull-to-refresh off: a drag to the right reloads nothing. With refresh
     * turned on, as the list pages that refresh have it, the same drag refreshes.
     */
    @Test
    public void dragToTheRightRefreshesOnlyWhereRefreshIsOn() {
        HistoryFragment history = openHistoryWith("story-7", "The Moon");
        // Saved after the page has loaded, so a reload would show two rows; one row means the drag
        // reloaded nothing.
        listenTo("story-8", "The Sun");

        drag(history.refreshLayout, 400);
        Screens.idle(500);

        assertEquals(1, history.adapter.getItemCount());

        final java.util.List<Boolean> begun = new java.util.ArrayList<>();
        // Refresh is turned on and a recording listener set on the same layout, so the outcome of
        // the second drag is seen directly.
        history.refreshLayout.setDisableRefresh(false);
        history.refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                begun.add(isRefresh);
            }
        });

        drag(history.refreshLayout, 400);
        Screens.idle(500);

        // Expects exactly one onRefreshBegin call, with isRefresh true.
        assertEquals(java.util.Collections.singletonList(true), begun);
    }

    /** Opens the listening history page with one story listened to before. */
    private static HistoryFragment openHistoryWith(String resourceId, String name) {
        // Saved before the activity is built, so its first load shows the record.
        listenTo(resourceId, name);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Screens.idle(300);
        HistoryFragment history = (HistoryFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Guards the start state both tests rely on: one row.
        assertEquals(1, history.adapter.getItemCount());
        return history;
    }

    /** The player's record of a story listened to. */
    private static void listenTo(String resourceId, String name) {
        ListenRecord record = new ListenRecord();
        record.resourceId = resourceId;
        record.name = name;
        ListenRecordDatabaseHelper.saveRecord(record, 0);
    }

    /** A finger's drag along x by the given distance, in steps, on the middle of the layout. */
    private static void drag(SmoothRefreshLayout layout, int distance) {
        long down = SystemClock.uptimeMillis();
        // The drag starts in the middle of the layout, so it begins inside it whatever the
        // layout's size.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart: with distance -400 the finger sits at x-40, x-80 and so on up to
        // x-400, and the lift comes at 120 ms at x-400.
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x + distance * step / 10f, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + distance, y, 0));
    }
}
