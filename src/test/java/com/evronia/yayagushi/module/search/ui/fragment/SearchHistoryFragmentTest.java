/*
 * Follows the search history path end to end. The history fragment is found in the activity by its
 * class name tag and must start with no tags. After a word is typed and searched, half a second of
 * looper time lets the store and the event reach the fragment. The fragment must then show exactly
 * one tag holding that word.
 */
package com.evronia.yayagushi.module.search.ui.fragment;

import com.evronia.yayagushi.AppSession;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.module.search.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;


import static org.junit.Assert.assertEquals;

/**
 * The search page's history: a search stores the word and posts SearchItemUpdateEvent on
 * EventBus, and SearchHistoryFragment, its subscriber, rebuilds its tags from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryFragmentTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() {
        // Registers 100,000 total, free and available blocks for the data directory, so any
        // free-storage check in the app sees space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        // A database built by an earlier test of this JVM stays in the static; the app builds a
        // fresh one in this test's files.
        BaseAppData.instance = null;
    }

    @Test
    public void searchedWordShowsInTheHistoryThroughTheEvent() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchHistoryFragment history = (SearchHistoryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SearchHistoryFragment.class.getName());
        // Zero here depends on the database reset above, because words stored by an earlier test
        // would show as tags.
        assertEquals(0, history.tagContainer.getChildCount());

        ((EditText) activity.findViewById(R.id.et_search_txt)).setText("dinosaur");
        activity.findViewById(R.id.tv_search).performClick();
        Screens.idle(500);

        // One tag proves both that the word was stored and that the fragment rebuilt after the
        // event; without a rebuild the count would stay 0.
        assertEquals(1, history.tagContainer.getChildCount());
        // Each tag is an inflated layout, and its text lives in the ftv_text child rather than in
        // the tag view itself.
        TextView tag = history.tagContainer.getChildAt(0).findViewById(R.id.ftv_text);
        assertEquals("dinosaur", tag.getText().toString());
    }
}
