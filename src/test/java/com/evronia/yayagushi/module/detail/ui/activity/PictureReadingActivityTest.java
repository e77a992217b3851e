/*
 * After host setup it opens the detail page of resource 2004 from home, taps read, runs the cache
 * service, and builds PictureReadingActivity from the first activity intent started on the
 * application. On the reading screen it checks page one, taps through the guide, swipes to page
 * two with synthetic touch events, taps the language switch and reads the player controller's
 * current item. assertPageShown checks a page's chapter id, state, number and picture; swipeLeft
 * turns the page.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Host;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.service.PictureCacheLoadService;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.view.flip.view.FlipPageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8, static picture-book reading, from the detail page of the bilingual book 棕色的熊 (2004)
 * as the user opens it from home: the read button's cache service fetches the chapter pages from
 * their decrypted URLs, the reading screen shows them, a swipe turns to the next page, and the
 * page's language button plays the chapter's English audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PictureReadingActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void downloadedPagesShowTurnAndTheEnglishAudioPlays() {
        // The host's part: mounted storage with free space, storage permissions, Wi-Fi, a player
        // that plays the served audio, and the detail page's endless animations paused.
        Application app = RuntimeEnvironment.getApplication();
        Host.storageAndWifi();
        // Every source is reported with a 60000 ms duration and a 50 ms preparation delay, so
        // Robolectric's player can prepare and play any URL it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        // Pausing the choreographer stops frame callbacks, so endless animations do not keep the
        // looper busy during each idle.
        ShadowChoreographer.setPaused(true);

        // Home first (it stores the server's strategies, the page key among them), then the detail page.
        HomeActivity home = AppSession.home();
        JumpManager.jumpToResourceDetail(home, 2004);
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.idle(2000);
        detail.findViewById(R.id.iv_shape).performClick();
        Screens.idle(500);
        // The read tap only records the service start; running it here makes it fetch the pages
        // and start the reading screen.
        Host.runStarted(PictureCacheLoadService.class);
        Intent reading = null;
        for (int i = 0; i < 100 && reading == null; i++) {
            Screens.idle(100);
            // The first activity started on the application after the tap is taken to be the
            // reading screen; polled up to 100 × 100 ms.
            reading = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(Screens.describe(detail), reading);

        PictureReadingActivity activity = Robolectric.buildActivity(PictureReadingActivity.class, reading).setup().get();
        Screens.idle(2000);
        // 2004001 with "01/3" is the first chapter shown as page 1 of 3; 2004002 with "02/3" below
        // is the second.
        assertPageShown(activity, 2004001, "01/3");
        // The first reading's three-step guide, tapped through.
        for (int i = 0; i < 3; i++) {
            // Each click moves the guide on a step; three clicks take it through every step before
            // the swipe.
            activity.readingFragment.guideView.performClick();
            Screens.idle(300);
        }

        // The swipe starts on the current page's picture, so it is dispatched where that picture
        // lies in the window.
        swipeLeft(activity.readingFragment.flipView.getCurrPageView().findViewById(R.id.page_cover));
        Screens.idle(2000);
        assertPageShown(activity, 2004002, "02/3");

        activity.readingFragment.flipView.getCurrPageView().findViewById(R.id.iv_language_switch).performClick();
        Screens.idle(1000);
        // The current item's data is the chapter; isPlayEnglish shows the switch chose English,
        // and the expected URL is built from chapter 2004002 with the en suffix under the server's
        // base URL.
        MusicItem<?> playing = activity.playerController.getCurrentItem();
        assertTrue(((ResourceChapterItem) playing.getData()).isPlayEnglish);
        assertEquals(appSession.server().baseUrl() + "/stub/media/audio/2004002-en.wav", playing.getPlayUrl());
        assertTrue(activity.playerController.isPlaying());
    }

    /** The current page is the chapter's, numbered, with the picture read from its downloaded file. */
    private static void assertPageShown(PictureReadingActivity activity, long chapterId, String number) {
        // getCurrPageView is the page the flip view shows now; after a turn it is the new page,
        // which is why the same helper checks both pages.
        FlipPageView page = activity.readingFragment.flipView.getCurrPageView();
        assertEquals(chapterId, page.getChapterItemId());
        assertEquals(FlipPageView.VIEW_STATE_NORMAL, page.viewState);
        assertEquals(number, String.valueOf(((android.widget.TextView) page.findViewById(R.id.ftv_page_num)).getText()));
        assertNotNull(((ImageView) page.findViewById(R.id.page_cover)).getDrawable());
    }

    private static void swipeLeft(View on) {
        // Starts at 90% of the view's width and half its height in window coordinates; a view 1000
        // px wide at x 0 starts at x 900.
        int[] at = new int[2];
        on.getLocationInWindow(at);
        float x = at[0] + on.getWidth() * 0.9f;
        float y = at[1] + on.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = on.getRootView();
        // Events go to the root so normal dispatch routes them: a DOWN, five MOVEs each 60 px
        // further left and 10 ms later, then an UP 300 px left of the start at 60 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
    }
}
