/*
 * Fetches the detail set of resource 273 through ServerFactory's resource server, waits for it
 * with AppSession.await and hands it to JumpManager.jumpToResourceByCurriculum. The started intent
 * must target ResourceCompleteActivity; the page built from it must show two texts from the
 * curriculum score and a visible third item group.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.ServerFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6 (completion page): a curriculum resource's detail, as the detail page fetches and stores
 * it, opens ResourceCompleteActivity with its knowledge, radar and suggestion sections filled
 * from the stub API server's curriculum score.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceCompleteActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Before
    public void setUp() throws Exception {
        // All three counts are 100000 blocks, so total, free and available space agree.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
    }

    @Test
    public void completionPageShowsCurriculumScore() {
        // 273: fetched and stored as the detail page fetches it
        TestObserver<ResourceDetailSet> detail = ServerFactory.getResourceServer().getResourceDetailSet(273, 4001).test();
        // Blocks until the observer has a value or ends, so values() below is filled before it is
        // read.
        AppSession.await(detail);
        // values().get(0) is the single detail set the request emitted.
        JumpManager.jumpToResourceByCurriculum(RuntimeEnvironment.getApplication(), detail.values().get(0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResourceCompleteActivity.class.getName(), next.getComponent().getClassName());
        ResourceCompleteActivity page = Robolectric.buildActivity(ResourceCompleteActivity.class, next).setup().get();
        Screens.idle(200);
        List<String> texts = Screens.texts(page);
        // texts.toString() is the failure message, listing every text the page shows.
        assertTrue(texts.toString(), texts.contains("认识单韵母 a o e i u ü 和声母 b p m f。"));
        assertTrue(texts.toString(), texts.contains("每天陪孩子读一读今天学的拼音。"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.item_num3_group).getVisibility());
    }
}
