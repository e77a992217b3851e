/*
 * Every test reaches the detail page through the same intent shape: open() builds it with
 * publish_type and id directly, while the collect test goes through the home screen and
 * JumpManager. After opening, each test idles and finds rows by their shown text with Screens. The
 * landscape qualifier and the paused choreographer set up in setUp hold for every test. collectId
 * asks the server directly, so the collect test checks the server's state and not only the panel's
 * label.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.usercenter.CollectStatus;
import com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.payment.PaymentWholeDialogFragment;
import com.evronia.yayagushi.module.setting.ui.dialog.AudioSettingDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.ServerFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resource detail page as a resource's tap opens it (page type 24 with the resource id), on a
 * landscape screen as the app is laid out: its chapter list and its recommendation page show their
 * rows, a chapter tap plays, and a locked chapter of a paid resource opens the payment dialog;
 * logged in, its settings panel (the "more" button) collects and uncollects the resource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ResourceDetailActivityTest {
    /**
     * The rule's server answers the page's requests, and collectId queries its collection state.
     */
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() throws Exception {
        // The cover's endless rotation would otherwise advance the clock on every frame.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Idles 2 s after setup so the page's requests return and its lists are filled before the
     * caller looks for rows.
     */
    private static ResourceDetailActivity open(long resourceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceDetailActivity.class)
                .putExtra("publish_type", 24).putExtra("id", resourceId);
        ResourceDetailActivity activity = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
        Screens.idle(2000);
        return activity;
    }

    @Test
    public void chapterRowsShowAndATapPlaysTheChapter() {
        ResourceDetailActivity activity = open(1001);
        View row = Screens.shown(activity.getWindow().getDecorView(), "兔妈妈回家了");
        assertNotNull(Screens.texts(activity).toString(), row);

        // The row containing the chapter title is clicked, not the title's own view.
        Screens.rowOf(row).performClick();
        Screens.idle(1000);
        // The current item's data is cast to ResourceChapterItem to read the chapter name that
        // playback picked.
        MusicItem playing = MediaPlayerUtils.getInstance().getPlayerController().getCurrentItem();
        assertNotNull(playing);
        assertEquals("兔妈妈回家了", ((ResourceChapterItem) playing.getData()).chapterItem.name);
    }

    @Test
    public void aNewIntentForAnotherResourceShowsThatResource() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ResourceDetailActivity.class)
                .putExtra("publish_type", 24).putExtra("id", 1001L);
        ActivityController<ResourceDetailActivity> controller = Robolectric.buildActivity(ResourceDetailActivity.class, first).setup();
        Screens.idle(2000);
        // The same activity instance receives a second intent differing only in id, so the page
        // must reload for 1002 rather than keep 1001.
        controller.newIntent(new Intent(first).putExtra("id", 1002L));
        Screens.idle(2000);
        ResourceDetailActivity activity = controller.get();
        // A chapter of resource 1002 must now be shown on screen.
        assertNotNull(Screens.texts(activity).toString(), Screens.shown(activity.getWindow().getDecorView(), "稻草房子"));
    }

    @Test
    public void pullingUpTheDescriptionShowsTheRecommendationRows() {
        ResourceDetailActivity activity = open(1001);
        // Opens the description before the swipe, so the recommendation list is reached from that
        // view.
        activity.findViewById(R.id.desc_iv).performClick();
        Screens.idle(500);

        assertNotNull(Screens.shown(activity.getWindow().getDecorView(), "王小文 著"));
        // Swipes on the description's refresh layout, the gesture that pulls up the recommendation
        // page.
        swipeUp(activity, activity.findViewById(R.id.srl_detail_lat_entity_des));
        Screens.idle(1000);
        View recommendList = activity.findViewById(R.id.rv_detail_frg_recommend);
        assertNotNull(recommendList);
        assertNotNull(Screens.shown(recommendList, "内容简介"));
        assertNotNull(Screens.shown(recommendList, "适合年龄"));
    }

    @Test
    public void aLockedChapterOfAPaidResourceOpensTheWholePurchaseDialog() {
        ResourceDetailActivity activity = open(1003);
        // Chapters 1-2 are free; the third is locked until the resource is bought.
        Screens.rowOf(Screens.shown(activity.getWindow().getDecorView(), "大闹天宫")).performClick();
        Screens.idle(1000);
        // The payment dialog is found by its fragment tag, and must be the whole-purchase kind.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dlg_payment");
        assertTrue(String.valueOf(dialog), dialog instanceof PaymentWholeDialogFragment);
        for (String text : new String[]{"西游记儿童版", "9.9元", "微信支付", "切换支付方式"}) {
            assertNotNull(text, Screens.shown(dialog.getView(), text));
        }

        // Nothing was paid: closed and tapped again, the chapter still asks for payment.
        dialog.getView().findViewById(R.id.close_iv).performClick();
        Screens.idle(500);
        Screens.rowOf(Screens.shown(activity.getWindow().getDecorView(), "大闹天宫")).performClick();
        Screens.idle(1000);
        Fragment again = activity.getSupportFragmentManager().findFragmentByTag("dlg_payment");
        assertTrue(again instanceof PaymentWholeDialogFragment);
        // A different fragment instance shows that the first dialog was really closed and a new
        // one was opened.
        assertTrue(again != dialog);
    }

    @Test
    public void collectAndUncollectWhenLoggedIn() throws Exception {
        // The collect panel acts for a logged-in user, so the session logs in before the home
        // screen opens.
        AppSession.login(appSession.server(), "13800000002");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = AppSession.home();
        JumpManager.jumpToResourceDetail(home, 1002);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
        AudioDetailFragment fragment = null;
        // Waits up to 30 × 100 ms for the detail fragment's view before using its more button.
        for (int i = 0; i < 30 && (fragment == null || fragment.getView() == null); i++) {
            Screens.idle(100);
            fragment = (AudioDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        Screens.idle(300);

        fragment.getView().findViewById(R.id.more_iv).performClick();
        Screens.idle(300);
        AudioSettingDialogFragment panel = (AudioSettingDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dlg_audio_setting");
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.setting_panel_collect)));

        panel.collectView.performClick();
        Screens.idle(500);
        texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.setting_panel_collected)));
        // A positive id means the server now holds a collection entry for the resource.
        assertTrue(collectId() > 0);

        panel.collectView.performClick();
        Screens.idle(500);
        texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.setting_panel_collect)));
        // After the second click the server reports no entry, shown as id 0.
        assertEquals(0, collectId());
    }

    /** The server's collection entry for the resource, asked as the app asks it (0: none). */
    private static long collectId() {
        // test() subscribes at once. After the await, values().get(0) throws if the server
        // returned no value.
        TestObserver<CollectStatus> status = ServerFactory.getResourceServer().getCollectStatus(100, 1002).test();
        AppSession.await(status);
        return status.values().get(0).id;
    }

    /**
     * Presses 5 px above the bottom centre of the view. It then moves up in 10 steps of 30 px, 10
     * ms apart, and releases at t + 120 ms, 300 px higher. For example, a view 400 px tall at y
     * 100 starts at 495 and ends at 195.
     */
    private static void swipeUp(ResourceDetailActivity activity, View on) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        float x = at[0] + on.getWidth() / 2f;
        float y = at[1] + on.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
