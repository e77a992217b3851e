/*
 * Each test starts from the service that setUp launches and ends in tearDown, which destroys it
 * and clears the download manager and database singletons so the next test builds them afresh. A
 * test queues a download either directly through addDownload on an item built by item(), or
 * through the screens: the detail dialog, or the settings panel behind the safe lock. It then
 * polls the download database, with waitForStatus or its own loop, until the record reaches the
 * state it expects. Finally it asserts on the stored file and record. clickRow and tapDigit drive
 * the screens by visible text and keypad position.
 */
package com.evronia.yayagushi.download.function;

import com.evronia.yayagushi.AppSession;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.Host;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.module.usercenter.ui.activity.DownloadAllListActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.DownloadHomeActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.DownloadItemDetailActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;
import com.evronia.yayagushi.view.flip.view.FlipPageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A download as the detail screen queues it (DownloadManager.addDownload of the item made by
 * DataConvertHelper): DownloadService dispatches the mission and DownloadHelper fetches the file
 * from the stub server on 127.0.0.1, and the download record reaches its finished state, or its
 * failed state for a file the server does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * The rule's stub server gives item() its base URL, and the picture-book test stops it to
     * check that reading works from stored files alone.
     */
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();
    /**
     * Kept so tearDown can destroy the same service instance that setUp started.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        // Started before every test so a mission queued by addDownload or by a screen has a
        // running service to dispatch it.
        service = Host.startDownloadService();
    }

    @After
    public void tearDown() {
        // The service is destroyed first, before the singletons it may still reach are cleared
        // below.
        service.destroy();
        // Static state outlives a test in the same runner, so the manager and its bound flag are
        // reset; otherwise a later test could meet this test's manager, tied to a destroyed
        // service.
        DownloadManager.instance = null;
        DownloadManager.setBound(false);
        // The database is closed before its reference is dropped, so no connection is left open
        // when the next test creates a new instance.
        BaseAppData.instance.close();
        BaseAppData.instance = null;
    }

    /** An interaction picture book's package, as ResourceDetailActivity queues it. */
    private DownloadItem item(long resourceId, String name) {
        ResourceDetail detail = new ResourceDetail();
        detail.id = resourceId;
        detail.name = name;
        detail.resourceType = 1;
        detail.isInteration = 1;
        DownloadItem item = DataConvertHelper.toDownloadItem(detail);
        // For resource 2003 this yields base + "/stub/media/interaction/2003.zip". The server has
        // no such package for 2001, which is what missingFileReachesFailedState relies on.
        item.setUrl(appSession.server().baseUrl() + "/stub/media/interaction/" + resourceId + ".zip");
        return item;
    }

    /**
     * Polls up to 300 times with 100 ms of idling each, about 30 s in all, and stops at the first
     * read whose status matches. It returns the last record it read even on a timeout, or null if
     * none was ever stored, so callers still assert the status themselves.
     */
    private DownloadItem waitForStatus(String missionId, int status) {
        DownloadItem stored = null;
        for (int i = 0; i < 300; i++) {
            // Idling before each read lets the service and its callbacks advance between database
            // lookups.
            Screens.idle(100);
            stored = DownloadDatabaseHelper.findItem(missionId);
            if (stored != null && stored.getStatus() == status) {
                break;
            }
        }
        return stored;
    }

    @Test
    public void downloadReachesFinishedState() {
        DownloadItem item = item(2003, "小熊过桥");
        DownloadManager.getInstance(MainApplication.getInstance()).addDownload(item).subscribe();

        DownloadItem stored = waitForStatus(item.getMissionId(), DownloadEventFactory.COMPLETED);
        assertNotNull(stored);
        // The record's string form is the failure message, so a timeout shows which state the
        // download was left in.
        assertEquals(String.valueOf(stored), DownloadEventFactory.COMPLETED, stored.getStatus());
        File file = DownloadUtils.getDownloadFile(stored);
        assertTrue(file.getPath(), file.isFile());
        // The file length equals the recorded total size, so the whole body was written, not just
        // part of it.
        assertEquals(file.length(), stored.getDownloadStatus().getTotalSize());
        assertEquals(100, stored.getDownloadStatus().getPercent());
    }

    /**
     * Job 15: two chapters picked in the detail page's download dialog (opened as the download
     * list's "more" button opens it) are fetched from their chapter detail's path, show in the
     * download home and the item's detail list, and deleting one there removes its file and record.
     */
    @Test
    public void chaptersPickedInDetailDialogDownloadShowAndDelete() {
        Application app = MainApplication.getInstance();
        Host.storageAndWifi();

        JumpManager.jumpToResourceDownload(app, 1002, true);
        // The activity is built from the intent that the jump above started, as a real launch
        // would deliver it.
        Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View dialog = null;
        // The latest dialog is reread on every pass, up to 50 × 100 ms, because the chapter list
        // may arrive after the dialog first shows.
        for (int i = 0; i < 50 && (dialog == null || Screens.find(dialog, "稻草房子") == null); i++) {
            Screens.idle(100);
            dialog = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        clickRow(dialog, "稻草房子");
        // The user scrolls the list to the next chapter.
        ((RecyclerView) Screens.rowOf(Screens.find(dialog, "稻草房子")).getParent()).scrollToPosition(1);
        // Gives the list one idle pass to lay out the row scrolled into view before it is clicked.
        Screens.idle(100);
        clickRow(dialog, "木头房子");
        dialog.findViewById(com.evronia.yayagushi.R.id.download_tv).performClick();
        dialog.findViewById(com.evronia.yayagushi.R.id.close_iv).performClick();
        List<DownloadItem> done = DownloadDatabaseHelper.findItemsByEntityId(1002);
        // The loop exits early only when the first two records both report status 5. The
        // assertions that follow check the count and the COMPLETED state separately, so a timeout
        // fails there with the records in the message.
        for (int i = 0; i < 100 && !(done.size() >= 2 && done.get(0).getStatus() == 5 && done.get(1).getStatus() == 5); i++) {
            Screens.idle(100);
            done = DownloadDatabaseHelper.findItemsByEntityId(1002);
        }
        assertEquals(String.valueOf(done), 2, done.size());
        for (DownloadItem item : done) {
            assertEquals(DownloadEventFactory.COMPLETED, item.getStatus());
            assertTrue(DownloadUtils.getDownloadFile(item).length() > 0);
        }

        // A fresh download home lists finished downloads by their resource's title.
        Activity home = Robolectric.buildActivity(DownloadHomeActivity.class).setup().get();
        Screens.idle(1000);
        assertTrue(Screens.describe(home), Screens.texts(home).contains("三只小猪"));
        clickRow(home.getWindow().getDecorView(), "三只小猪");
        Screens.idle(1000);
        // Built from the intent the row click started, so it opens on the resource that was
        // tapped.
        Activity items = Robolectric.buildActivity(DownloadItemDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Screens.idle(1000);
        assertTrue(Screens.describe(items), Screens.texts(items).containsAll(Arrays.asList("稻草房子", "木头房子")));

        // Delete: the safe lock passed (the parent's part), then the row's delete icon.
        items.findViewById(com.evronia.yayagushi.R.id.second_iv).performClick();
        // The safe lock's screen is answered with RESULT_OK, which lets the item list go on to its
        // delete controls.
        shadowOf(items).receiveResult(shadowOf(items).getNextStartedActivity(), Activity.RESULT_OK, null);
        Screens.idle(100);
        // The record is looked up again by the mission id rebuilt from resource 1002 and the
        // chapter id, rather than reusing the object read earlier.
        DownloadItem first = DownloadDatabaseHelper.findItem(DownloadUtils.buildMissionId(1002, done.get(0).getChapterId()));
        File firstFile = DownloadUtils.getDownloadFile(first);
        // The row is found by its chapter name, and its delete icon is clicked within that row
        // only.
        View row = Screens.find(items.getWindow().getDecorView(), first.getChapterName());
        ((ViewGroup) Screens.rowOf(row)).findViewById(com.evronia.yayagushi.R.id.del_iv).performClick();
        Screens.idle(1000);
        assertFalse(firstFile.exists());
        // Exactly one record remains for the resource, so the delete removed one record and left
        // the other chapter's record.
        assertEquals(1, DownloadDatabaseHelper.findItemsByEntityId(1002).size());
        assertFalse(Screens.texts(items).contains(first.getChapterName()));
    }

    /**
     * Job 9/15: after the home screen (which fetches the media-path key), a video chapter picked in
     * the detail page's download dialog is stored from its decrypted path.
     */
    @Test
    public void videoChapterPickedInDetailDialogIsStored() {
        Application app = MainApplication.getInstance();
        Host.storageAndWifi();
        AppSession.home();
        JumpManager.jumpToResourceDownload(app, 3001, true);
        Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View dialog = null;
        for (int i = 0; i < 50 && (dialog == null || Screens.find(dialog, "一二三") == null); i++) {
            Screens.idle(100);
            dialog = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        clickRow(dialog, "一二三");
        dialog.findViewById(com.evronia.yayagushi.R.id.download_tv).performClick();
        // The mission id combines resource 3001 with chapter 3001001, the chapter picked in the
        // dialog.
        DownloadItem item = waitForStatus(DownloadUtils.buildMissionId(3001, 3001001), DownloadEventFactory.COMPLETED);
        assertEquals(String.valueOf(item), DownloadEventFactory.COMPLETED, item.getStatus());
        assertTrue(DownloadUtils.getDownloadFile(item).length() > 0);
    }

    /**
     * Job 8/15: from the home screen (which fetches the media-path key) to picture book 2001's
     * detail page, the download button of its settings panel, past the safe lock: every page's
     * picture and audio are stored, the book shows in the download home and, tapped there with no
     * network, opens the reading screen, which shows and plays the stored pages.
     */
    @Test
    public void pictureBookDownloadedFromDetailOpensFromDownloads() {
        Application app = MainApplication.getInstance();
        Host.storageAndWifi();
        HomeActivity start = AppSession.home();
        JumpManager.jumpToResourceDetail(start, 2001);
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment page = null;
        // Waits up to 30 × 100 ms for the detail fragment to be attached and its view created
        // before its buttons are used.
        for (int i = 0; i < 30 && (page == null || page.getView() == null); i++) {
            Screens.idle(100);
            page = detail.getSupportFragmentManager().findFragmentById(com.evronia.yayagushi.R.id.fragment_container);
        }
        page.getView().findViewById(com.evronia.yayagushi.R.id.more_iv).performClick();
        Screens.idle(300);
        ((PictureSettingDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dlg_picture_setting")).downloadView.performClick();
        Screens.idle(300);
        SafeLockFragment lock = (SafeLockFragment) detail.getSupportFragmentManager().findFragmentByTag(SafeLockFragment.class.getCanonicalName());
        // The safe lock asks for the product of its two shown numbers. For example, 6 and 7 give
        // 42, which is entered below as 4 and then 2. A product under 10 is entered with a leading
        // 0.
        int product = Integer.parseInt(lock.numOneTv.getText().toString()) * Integer.parseInt(lock.numTwoTv.getText().toString());
        tapDigit(lock, product / 10);
        tapDigit(lock, product % 10);

        // The single-argument mission id names the whole book, not one chapter.
        DownloadItem stored = waitForStatus(DownloadUtils.buildMissionId(2001), DownloadEventFactory.COMPLETED);
        assertNotNull(stored);
        assertEquals(String.valueOf(stored), DownloadEventFactory.COMPLETED, stored.getStatus());
        List<DownloadPictureItem> pages = DownloadPictureDatabaseHelper.getPicturesById(2001);
        assertEquals(4, pages.size());
        for (DownloadPictureItem picture : pages) {
            assertTrue(HbDownloadHelper.isCoverCached(2001, picture.id));
            // Each page's audio is stored under its encrypted id in the book's audio folder, and
            // must be non-empty.
            assertTrue(new File(HbDownloadHelper.getAudioDir(2001), HbDownloadHelper.encryptId(picture.id)).length() > 0);
        }

        // With no active network, the download home and reading screen must work from stored data
        // alone.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(DownloadHomeActivity.class).setup().get();
        Screens.idle(1000);
        clickRow(home.getWindow().getDecorView(), "好饿的毛毛虫");
        Screens.idle(300);
        Intent reading = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureReadingActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(2001, reading.getLongExtra(PictureReadingActivity.resourceIdExtraKey, 0));
        // With the server gone too, the reading screen shows the first page and plays its stored audio.
        appSession.server().stop();
        // The player reports 60 s of media for any source, so playback can start without a real
        // file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        PictureReadingActivity book = Robolectric.buildActivity(PictureReadingActivity.class, reading).setup().get();
        Screens.idle(2000);
        FlipPageView shown = book.readingFragment.flipView.getCurrPageView();
        assertEquals(2001001, shown.getChapterItemId());
        assertNotNull(((ImageView) shown.findViewById(com.evronia.yayagushi.R.id.page_cover)).getDrawable());
        // Three taps on the guide view, each given 300 ms to settle before the next.
        for (int i = 0; i < 3; i++) {
            book.readingFragment.guideView.performClick();
            Screens.idle(300);
        }
        Screens.idle(1000);
        // The play URL is the local path of the first page's stored audio, not a server address.
        assertEquals(new File(HbDownloadHelper.getAudioDir(2001), HbDownloadHelper.encryptId(2001001)).getAbsolutePath(),
                book.playerController.getCurrentItem().getPlayUrl());
        assertTrue(book.playerController.isPlaying());
    }

    /**
     * Job 15: while a download runs, the download list's pause-all button pauses it: its record
     * goes to the paused state.
     */
    @Test
    public void pauseAllInDownloadListPausesRunningDownload() throws Exception {
        Host.storageAndWifi();
        // A file server that has not answered yet keeps the download running.
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            DownloadItem item = item(2003, "小熊过桥");
            item.setUrl("http://127.0.0.1:" + slow.getLocalPort() + "/2003.zip");
            DownloadManager.getInstance(MainApplication.getInstance()).addDownload(item).subscribe();
            Screens.idle(1000);
            DownloadAllListActivity list = Robolectric.buildActivity(DownloadAllListActivity.class).setup().get();
            Screens.idle(500);
            list.firstView.performClick();
            // Polls for PAUSED, not COMPLETED, because the silent server never lets the download
            // finish.
            DownloadItem stored = waitForStatus(item.getMissionId(), DownloadEventFactory.PAUSED);
            assertEquals(String.valueOf(stored), DownloadEventFactory.PAUSED, stored.getStatus());
        }
    }

    /**
     * Treats the adapter position as the digit, so position 0 must be the 0 key. Scrolling first
     * binds a view holder there, because findViewHolderForAdapterPosition returns null for
     * positions that are not laid out.
     */
    private static void tapDigit(SafeLockFragment safeLock, int digit) {
        RecyclerView pad = safeLock.getView().findViewById(com.evronia.yayagushi.R.id.recyclerView);
        pad.scrollToPosition(digit);
        Screens.idle(100);
        pad.findViewHolderForAdapterPosition(digit).itemView.performClick();
    }

    /**
     * Fails with the text itself as the message when no view shows it. Otherwise it clicks the row
     * that Screens.rowOf returns for that view, rather than the text view itself.
     */
    private static void clickRow(View root, String text) {
        View found = Screens.find(root, text);
        assertNotNull(text, found);
        Screens.rowOf(found).performClick();
    }

    @Test
    public void missingFileReachesFailedState() {
        // 2001 is a plain picture book: the server has no interaction package for it (404).
        DownloadItem item = item(2001, "好饿的毛毛虫");
        DownloadManager.getInstance(MainApplication.getInstance()).addDownload(item).subscribe();

        // Waits for FAILED. The timeout and the null case are the same as in the other tests.
        DownloadItem stored = waitForStatus(item.getMissionId(), DownloadEventFactory.FAILED);
        assertNotNull(stored);
        assertEquals(String.valueOf(stored), DownloadEventFactory.FAILED, stored.getStatus());
        // No partial file may remain after the 404.
        assertFalse(DownloadUtils.getDownloadFile(stored).exists());
    }
}
