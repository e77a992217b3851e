/*
 * Types a query into the search page, taps the search button and gives the reply two seconds of
 * looper time. It then takes the visible view that shows the anchor's name and climbs to the row
 * the RecyclerView holds. A click on that row must start the anchor page with that anchor's user
 * id.
 */
package com.evronia.yayagushi.module.search.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.anthor.ui.activity.AnchorHomeActivity;
import com.evronia.yayagushi.module.search.ui.activity.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search results, on a landscape screen as the app is laid out: a search shows the matching
 * anchor in the results' anchor row, and a tap on it opens the anchor's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SearchFragmentTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void anAnchorRowOfTheResultsOpensTheAnchor() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_txt)).setText("故事");
        activity.findViewById(R.id.tv_search).performClick();
        Screens.idle(2000);

        View anchor = Screens.shown(activity.getWindow().getDecorView(), "兔妈妈");
        // On failure the message lists every text on screen, so a missing result shows what the
        // page did render instead.
        assertNotNull(Screens.texts(activity).toString(), anchor);
        // The name sits deep inside the row layout. The listener is expected on the item view,
        // which is the ancestor whose parent is the RecyclerView.
        while (!(anchor.getParent() instanceof RecyclerView)) {
            anchor = (View) anchor.getParent();
        }
        anchor.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnchorHomeActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read as a string, so the activity must put it as "501" and not as a number.
        assertEquals("501", next.getStringExtra("user_id"));
    }
}
