/*
 * Opens FilterActivity from an intent with publish type 2 and waits for its filter fragment to
 * list results, then opens the full choice panel and picks an age choice. The texts helper
 * collects the result list's shown texts before and after the pick. They must differ, which shows
 * that the pick reloaded the list with other results.
 */
package com.evronia.yayagushi.module.filter.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The filter screen as the home navigation's 分类 opens it (on a landscape screen, as the app is
 * laid out): its choice panel is on screen, and a choice picked there reloads the result list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class FilterActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void pickingAFilterChangesTheResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("publish_type", 2);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        Screens.idle(2000);
        // The snapshot must be non-empty, or the later inequality could pass merely because the
        // results first loaded only after the pick.
        List<String> before = texts(activity.filterFragment.recyclerView);
        assertTrue(before.toString(), before.size() > 0);

        // The collapsed panel shows the current choices; the arrow opens the full panel.
        assertNotNull(Screens.shown(activity.findViewById(R.id.filter_left_record_list), "年龄"));
        activity.findViewById(R.id.view_filter_arrow_bg).performClick();
        Screens.idle(500);
        View choice = Screens.shown(activity.findViewById(R.id.filter_left_list), "3-6岁");
        // The message lists the open panel's texts, so a missing choice shows what the panel did
        // offer.
        assertNotNull(texts(activity.findViewById(R.id.filter_left_list)).toString(), choice);

        choice.performClick();
        // The 2000 ms lets the reload and rebinding finish before the list is read again.
        Screens.idle(2000);
        List<String> after = texts(activity.filterFragment.recyclerView);
        assertTrue(after.toString(), after.size() > 0);
        // The lists are compared in order, so the same titles in a new order also count as a
        // change.
        assertNotEquals(before, after);
    }

    /**
     * Walks the tree depth-first in child order and keeps only text views that are shown and have
     * non-empty text, so hidden rows do not count.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
