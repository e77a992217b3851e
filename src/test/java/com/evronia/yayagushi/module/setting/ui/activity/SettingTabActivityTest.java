/*
 * Two checks on the settings activity. The first finds the title bar's search button by its
 * content description, clicks it and expects a SearchActivity intent carrying publish type 3. The
 * second taps the second tab and recreates the activity through the controller. The pager position
 * and the tab's selected state must then come back in the new instance.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import com.evronia.yayagushi.AppSession;
import android.content.Intent;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.module.search.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page's search button, whose handler jumpToSearch is a woven @MediaPlayApply
 * method: the click runs its body through MediaPlayAspect, which opens the search page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTabActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() {
        // A database built by an earlier test of this JVM stays in the static; the app builds a
        // fresh one in this test's files.
        BaseAppData.instance = null;
    }

    @Test
    public void searchButtonOpensTheSearchPageThroughTheAspect() {
        SettingTabActivity settings = Robolectric.buildActivity(SettingTabActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Matches on content description rather than shown text. Requiring exactly one match
        // guards against clicking some other view that carries the same string.
        settings.titleBar.findViewsWithText(found, settings.getString(R.string.search_btn_right_txt),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());

        // No idle follows the click, so the intent must be recorded while the click is handled.
        found.get(0).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing extra fail apart from a wrong value.
        assertEquals(3, next.getIntExtra("publish_type", -1));
    }

    @Test
    public void tappedTabStaysSelectedAfterRecreation() {
        ActivityController<SettingTabActivity> controller = Robolectric.buildActivity(SettingTabActivity.class).setup();
        controller.get().tabViews[1].performClick();

        // recreate() runs the save and destroy cycle and creates a new instance, so state must be
        // read from the instance it returns and not from the old one.
        SettingTabActivity settings = controller.recreate().get();

        assertEquals(1, settings.viewPager.getCurrentItem());
        assertTrue(settings.tabViews[1].isSelected());
    }
}
