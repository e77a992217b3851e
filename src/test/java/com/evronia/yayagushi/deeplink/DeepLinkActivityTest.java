/*
 * Drives the app's deep-link entry under Robolectric the way an outside link would. The open
 * helper resolves a VIEW intent through the package manager and builds whatever activity the
 * manifest names. The tests check that this activity finishes and read the activity it started
 * from the application shadow. Robolectric does not launch started activities, so each test builds
 * the next screen from that intent. The detail and search tests then wait for the loaded screen or
 * the written history.
 */
package com.evronia.yayagushi.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.db.helper.SearchItemDatabaseHelper;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.search.ui.activity.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20, deep links: a yaya:// link sent as the host sends it (a VIEW intent, resolved through
 * the manifest) opens the linked resource's detail page and closes itself; a search link opens the
 * search with its keyword kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void linkOpensItsResource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The id query parameter is the resource the detail page must load; it is asserted against
        // detail.resourceId below.
        Activity link = open("yaya://story?action=detail&id=1002");
        // The link activity only forwards, so it is already finishing once setup returns.
        assertTrue(link.isFinishing());

        // getNextStartedActivity removes and returns the intent the link activity started; it is
        // null if nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ResourceDetailActivity.class.getName(), next.getComponent().getClassName());
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, next).setup().get();
        List<String> texts = Screens.texts(detail);
        // The title arrives asynchronously, so this polls up to 30 times with 100 ms idles, about
        // 3 seconds. The assertion then prints every visible text if the title never showed.
        for (int i = 0; i < 30 && !texts.contains("三只小猪"); i++) {
            Screens.idle(100);
            texts = Screens.texts(detail);
        }
        assertTrue(texts.toString(), texts.contains("三只小猪"));
        assertEquals(1002, detail.resourceId);
    }

    /** A search link opens the search with its keyword, which is kept in the search history. */
    @Test
    public void searchLinkKeepsItsKeywordInHistory() throws Exception {
        // The host's part: free storage (the history is written only with it).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Application app = RuntimeEnvironment.getApplication();
        // Uri.encode percent-encodes the keyword so the query parameter survives parsing; the
        // search page must store it decoded.
        open("yaya://story?action=search&searchKey=" + Uri.encode("恐龙"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // Only building SearchActivity from the forwarded intent writes the keyword. The 300 ms
        // idle lets that write land before the history is read.
        Robolectric.buildActivity(SearchActivity.class, next).setup();
        Screens.idle(300);
        // The keyword must be the first entry of the search history.
        assertEquals("恐龙", SearchItemDatabaseHelper.getSearchItems().get(0).name);
    }

    /** A "next" link before anything was ever played closes itself. */
    @Test
    public void nextLinkWithoutListeningHistoryCloses() throws Exception {
        // No listening record exists in this session, so the link has nothing to continue and must
        // finish anyway.
        Activity link = open("yaya://story?action=next");
        assertTrue(link.isFinishing());
    }

    /** Sends the link as the host does: a VIEW intent, resolved through the manifest. */
    @SuppressWarnings("unchecked")
    private static Activity open(String uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BROWSABLE plus setPackage makes resolution go through this app's manifest filter as a
        // browser link would. If the filter rejects the scheme, handler is null and the test fails
        // on the next line.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        // The resolved class is set explicitly so the built activity's getIntent carries a
        // component as well as the data URI.
        view.setClassName(app, handler.activityInfo.name);
        // Class.forName returns Class<?>; the unchecked cast to an Activity subclass is what the
        // method's SuppressWarnings covers.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(handler.activityInfo.name), view).setup().get();
    }
}
