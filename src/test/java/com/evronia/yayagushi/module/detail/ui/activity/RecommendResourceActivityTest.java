/*
 * Registers ShadowNativeMemoryChunk for the whole class, gives the data directory free space and
 * pauses frames, then opens resource 2001's detail twice, each time waiting for its title. It
 * opens the recommendation page, clicks share and a dialog option, and waits for the share card
 * file in Cfg.downloadDir to get bytes. It then posts a ShareState on EventBus, runs the
 * AddShareService that this starts, and reads the server's upload log for a report about entity
 * 2001.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.AddShareService;
import com.evronia.yayagushi.social.event.ShareState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19 (share): a resource's detail page opened again (its detail now a cached reply), then its
 * recommendation page as the reader opens it at the end: share opens the share dialog, picking
 * WeChat closes it and starts the share with the share card (its cover fetched from the server)
 * saved as an image, and the share target's answer sends the share report to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecommendResourceActivityTest.ShadowNativeMemoryChunk.class)
public class RecommendResourceActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() throws Exception {
        // The host's part: free storage (the detail is kept in the database only with it), and the
        // detail page's rotating cover would advance the clock on every frame.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void shareReachesDialogImageAndReport() throws Exception {
        Application app = MainApplication.getInstance();
        // The loop body is the same both times; only the state kept from the first pass differs
        // for the second.
        for (int open = 0; open < 2; open++) {
            JumpManager.jumpToResourceDetail(app, 2001);
            // Each pass takes the intent the jump started on the application and builds the detail
            // activity from it.
            Activity detail = Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 30 && !Screens.texts(detail).contains("好饿的毛毛虫"); i++) {
                Screens.idle(100);
            }
            assertTrue(Screens.describe(detail), Screens.texts(detail).contains("好饿的毛毛虫"));
        }

        Activity recommend = Robolectric.buildActivity(RecommendResourceActivity.class,
                new Intent(app, RecommendResourceActivity.class).putExtra("id", 2001L)).setup().get();
        Screens.idle(1000);
        recommend.findViewById(R.id.share_iv).performClick();
        Screens.idle(500);
        // The dialog's option views live in its own window, so they are looked up in its decor
        // view, not in the recommendation activity.
        View shareDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shareDialog.findViewById(R.id.wechat_layout).performClick();
        Screens.idle(500);
        // getLatestDialog still returns the dialog after dismissal, so isShowing shows whether
        // choosing the option closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File card = new File(Cfg.downloadDir, "yayagushi.jpg");
        // The card is written after its cover is fetched; length() is 0 while the file is missing
        // or empty, so one check covers both, polled up to 30 × 100 ms.
        for (int i = 0; i < 30 && card.length() == 0; i++) {
            Screens.idle(100);
        }
        assertTrue(card.getPath(), card.length() > 0);

        // The share target answers that the share went through.
        EventBus.getDefault().post(new ShareState(0));
        // Posting the state makes the app start AddShareService, which Robolectric records but
        // does not run, so the test checks the started service and runs it by hand with create and
        // startCommand.
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(AddShareService.class.getName(), report.getComponent().getClassName());
        Robolectric.buildService(AddShareService.class, report).create().startCommand(0, 1);
        Screens.idle(1000);
        try (InputStream in = new URL(appSession.server().baseUrl() + "/stub/uploads").openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token; the check needs
            // both the addShare path and entityId 2001 written as a string.
            String uploads = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(uploads, uploads.contains("/story/common/addShare") && uploads.contains("\"entityId\":\"2001\""));
        }
    }

    /**
     * The host's part: Fresco keeps fetched bytes in native memory through libimagepipeline.so,
     * which a device loads from the APK and the JVM host cannot (SoLoader finds no DSO, the
     * fetch's thread dies on the UnsatisfiedLinkError and the request never calls back). These
     * are that library's memory functions, on the JVM's own native memory.
     */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk")
    public static class ShadowNativeMemoryChunk {
        /**
         * The Unsafe instance is read reflectively from its theUnsafe field; if that fails the
         * AssertionError stops the shadow class from loading.
         */
        private static final sun.misc.Unsafe MEMORY;

        static {
            try {
                java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                MEMORY = (sun.misc.Unsafe) field.get(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static long nativeAllocate(int size) {
            // Returns a raw off-heap JVM address; each block is given back only through nativeFree
            // below.
            return MEMORY.allocateMemory(size);
        }

        @Implementation
        protected static void nativeFree(long address) {
            MEMORY.freeMemory(address);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] bytes, int offset, int count) {
            // With an array as base, copyMemory offsets count from the array object's start, so
            // ARRAY_BYTE_BASE_OFFSET is added before the element offset; a null base means the
            // long is an absolute address.
            MEMORY.copyMemory(null, address, bytes, sun.misc.Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] bytes, int offset, int count) {
            MEMORY.copyMemory(bytes, sun.misc.Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, null, address, count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            // copyMemory takes source before destination, the reverse of this method's to, from
            // order.
            MEMORY.copyMemory(from, to, count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            return MEMORY.getByte(address);
        }
    }
}
