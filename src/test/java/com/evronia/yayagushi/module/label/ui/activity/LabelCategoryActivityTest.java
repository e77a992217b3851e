/*
 * Starts HomeActivity in setUp. Each test then clicks a label under a home view and checks that
 * the recorded intent targets LabelCategoryActivity. open builds that page from the intent and
 * polls its texts until an expected resource title appears, returning them for further checks.
 * setUp drains the start queue so that the intent open reads is the one the click started.
 */
package com.evronia.yayagushi.module.label.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 (categories) from the home screen: a home tab and the home navigation's labels open
 * LabelCategoryActivity, whose pages list the resources the stub server serves for them.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelCategoryActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();
    /**
     * Built fresh in setUp for every test.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The 1000 ms lets the home screen load, and any jumps it makes at start-up land in the
        // queue drained below.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.idle(1000);
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedActivity call takes one intent off the queue, so looping until null
        // empties it; otherwise open could read a start-up jump instead of the click's intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home screen's own start-up jumps
        }
    }

    @Test
    public void homeTabListsItsResources() {
        // 绘本: the picture books, under the tab's labels.
        List<String> texts = open(home.findViewById(R.id.home_tab_1), "绘本", "好饿的毛毛虫");
        assertTrue(texts.toString(), texts.contains("0-3岁"));
        // 小兔子乖乖 is in the bedtime list, as the next test shows, so its absence here shows the
        // tab's page lists only its own resources.
        assertFalse(texts.toString(), texts.contains("小兔子乖乖"));
    }

    @Test
    public void navigationLabelsOpenTheirPages() {
        List<String> bedtime = open(home.findViewById(R.id.view_top_second_nav), "睡前故事", "小兔子乖乖");
        assertTrue(bedtime.toString(), bedtime.contains("主题"));
        // Both labels sit under the same navigation view; each click yields its own intent, read
        // in turn by open.
        List<String> english = open(home.findViewById(R.id.view_top_second_nav), "英语", "英语儿歌 ABC");
        assertTrue(english.toString(), english.contains("英语"));
    }

    /** Clicks the text under root, opens the screen the click starts and waits until it shows the expected text. */
    private List<String> open(android.view.View root, String text, String expected) {
        Screens.click(root, text);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LabelCategoryActivity.class.getName(), next.getComponent().getClassName());
        LabelCategoryActivity page = Robolectric.buildActivity(LabelCategoryActivity.class, next).setup().get();
        List<String> texts = Screens.texts(page);
        // Polls up to 30 times with 200 ms of idle (6 s) until the expected title is among the
        // page's texts; if it never comes, the final assert reports the texts.
        for (int i = 0; i < 30 && !texts.contains(expected); i++) {
            Screens.idle(200);
            texts = Screens.texts(page);
        }
        assertTrue(texts.toString(), texts.contains(expected));
        return texts;
    }
}
