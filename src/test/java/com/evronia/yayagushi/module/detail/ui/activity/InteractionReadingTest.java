/*
 * setUp prepares the host and starts the download service, and tearDown destroys that service and
 * resets DownloadManager's static state; the downloads controller links the two. The test goes
 * from home to the detail page of resource 2003, taps read, runs the PictureCacheLoadService that
 * tap started, and polls the detail activity's started intents until one targets
 * CocosPictureReadingActivity. The reader's path extra must name a folder holding main.js and
 * res/page1.png, and the reader must still be open after it is created.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Host;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.function.DownloadService;
import com.evronia.yayagushi.module.detail.service.PictureCacheLoadService;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.pt.JumpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8, the interactive picture book: after the home screen (which stores the server's
 * strategies, the media-path key among them) the user opens 小熊过桥 (2003) and taps read.
 * PictureCacheLoadService asks for the interaction file, the download service fetches the zip
 * from its decrypted path, the zip is checked and unpacked, and the Cocos reader is started with
 * the unpacked folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class InteractionReadingTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();
    /**
     * Kept so tearDown can destroy the service started in setUp.
     */
    private ServiceController<DownloadService> downloads;

    @Before
    public void setUp() {
        // The host's part: the cover's endless rotation paused, a device's storage and Wi-Fi, and
        // the download service started as DownloadManager's startService would.
        ShadowChoreographer.setPaused(true);
        Host.storageAndWifi();
        downloads = Host.startDownloadService();
    }

    @After
    public void tearDown() {
        // DownloadManager holds a static instance and a bound flag; resetting both keeps the next
        // test from reusing this test's manager and binding.
        downloads.destroy();
        DownloadManager.instance = null;
        DownloadManager.setBound(false);
    }

    @Test
    public void readingDownloadsUnpacksAndStartsTheCocosReader() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = AppSession.home();
        // The jump starts the detail page on the application, so the intent comes from the
        // application's shadow and the activity is built from it.
        JumpManager.jumpToResourceDetail(home, 2003);
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.idle(2000);

        detail.findViewById(R.id.iv_shape).performClick();
        Screens.idle(1000);
        // The read tap only starts PictureCacheLoadService, which Robolectric records without
        // running, so Host.runStarted runs it here.
        Host.runStarted(PictureCacheLoadService.class);

        Intent reader = null;
        // Each started intent is checked by class name, because other activities may be started
        // before the reader; at most 100 × 100 ms.
        for (int i = 0; i < 100 && reader == null; i++) {
            Screens.idle(100);
            Intent next = shadowOf(detail).getNextStartedActivity();
            if (next != null && CocosPictureReadingActivity.class.getName().equals(next.getComponent().getClassName())) {
                reader = next;
            }
        }
        // Screens.describe(detail) is the failure message, so a reader that never starts shows
        // what the detail page held.
        assertNotNull(Screens.describe(detail), reader);
        File folder = new File(reader.getStringExtra(CocosPictureReadingActivity.extraPathKey));
        assertTrue(folder.getPath(), new File(folder, "main.js").isFile());
        assertTrue(new File(folder, "res/page1.png").isFile());
        CocosPictureReadingActivity cocos = Robolectric.buildActivity(CocosPictureReadingActivity.class, reader).setup().get();
        Screens.idle(500);
        assertFalse(cocos.isFinishing());
    }
}
