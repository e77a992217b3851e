/*
 * Plays one chapter of resource 1010 through the app's media player under Robolectric and waits
 * for the player to react to the server's offline answer. It connects the player, queues a single
 * ResourceChapterItem, and polls the application shadow for the next started activity. It then
 * builds OfflineTipActivity from that intent and checks that it shows text.
 */
package com.evronia.yayagushi.mediaplayer;

import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7 (offline tip): a chapter of a resource the stub API server has taken offline (kept, say,
 * in the listening history) is played; the server answers 11002 and the player opens
 * OfflineTipActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTipTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void offlineResourceShowsTheTip() {
        Application app = RuntimeEnvironment.getApplication();
        // The player connection must exist before getPlayerController is used; the 300 ms idle
        // lets it come up.
        MediaPlayerUtils.getInstance().connect(app, MediaPlayerUtils.getInstance().getEmptyCallback());
        Screens.idle(300);
        ChapterItem chapter = new ChapterItem();
        chapter.id = 1010001;
        chapter.section = 1;
        chapter.name = "白雪公主";
        List<MusicItem<?>> queue = new ArrayList<>();
        // The queued item carries resource 1010 and chapter 1010001. These ids make the server
        // answer with its offline status.
        queue.add(new MusicItem<>(1, new ResourceChapterItem(1010, "老版童话集", 0, "", 1, chapter)));
        MediaPlayerUtils.getInstance().getPlayerController().playList(queue, 0);
        Intent next = null;
        // Polls up to about 3 seconds. If nothing is started, next stays null and the assertion
        // below fails with a NullPointerException.
        for (int i = 0; i < 30 && next == null; i++) {
            Screens.idle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(OfflineTipActivity.class.getName(), next.getComponent().getClassName());
        OfflineTipActivity tip = Robolectric.buildActivity(OfflineTipActivity.class, next).setup().get();
        assertFalse(Screens.texts(tip).isEmpty());
    }
}
