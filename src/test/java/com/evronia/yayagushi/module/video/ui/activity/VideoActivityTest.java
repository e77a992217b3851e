package com.evronia.yayagushi.module.video.ui.activity;

import android.Manifest;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Host;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.payment.PaymentWholeDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9, video: the video screen, as the app opens a video resource, hands the player each
 * chapter's decrypted path (the file the server serves) and plays it: the first chapter, then the
 * next when it ends; a tap on a VIP-only chapter leaves it locked behind the payment dialog, and a
 * tap on a free one plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() {
        // The host's part: a device with free storage, on Wi-Fi, whose player plays the served
        // videos (2 s each).
        Host.storageAndWifi();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 50));
        // Robolectric keeps statics between tests: a new process has had no tap that the
        // rapid-tap guard (which reads the wall clock) could hold against the first one.
        Utils.lastClickTime = 0;
    }

    @Test
    public void playsTheFirstChapterThenTheNext() {
        VideoActivity video = open(3001);
        assertPlaying(video, "3001001");
        Screens.idle(2500);
        assertPlaying(video, "3001002");
    }

    @Test
    public void aVipChapterStaysLockedAndAFreeOnePlaysOnTap() throws InterruptedException {
        VideoActivity video = open(3002);
        assertPlaying(video, "3002001");
        Screens.click(video.chapterRecyclerView, "三角龙");
        for (int i = 0; i < 50 && video.getSupportFragmentManager().findFragmentByTag("dlg_payment") == null; i++) {
            Screens.idle(100);
        }
        assertTrue(Screens.describe(video), video.getSupportFragmentManager().findFragmentByTag("dlg_payment") instanceof PaymentWholeDialogFragment);
        assertNull(ReflectionHelpers.getField(video.playerView, "mediaPlayer"));
        // Back closes the dialog; a second later (by the wall clock) the user taps the free chapter.
        ShadowDialog.getLatestDialog().onBackPressed();
        Thread.sleep(1000);
        Screens.click(video.chapterRecyclerView, "霸王龙");
        assertPlaying(video, "3002001");
    }

    /** A chapter whose file the player cannot open is loaded again three times, then shows the error. */
    @Test
    public void aChapterThatKeepsFailingShowsTheErrorAfterThreeRetries() {
        String path = appSession.server().baseUrl() + "/stub/media/video/3003001.wav";
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unplayable"));
        VideoActivity video = open(3003);
        String error = video.getString(R.string.video_error_code, -1000000);
        for (int i = 0; i < 50 && Screens.find(video.playerView, error) == null; i++) {
            Screens.idle(100);
        }
        assertNotNull(Screens.describe(video), Screens.find(video.playerView, error));
    }

    /** Previous, played from the downloads with chapters 1 to 3 stored, goes from 3 back to 2. */
    @Test
    public void previousDownloadedChapterIsTheOneBefore() {
        VideoActivity video = open(3001);
        for (int section = 1; section <= 3; section++) {
            DownloadItem item = new DownloadItem();
            item.setAuto_id(section);
            item.setMissionId(DownloadUtils.buildMissionId(3001, 3001000 + section));
            item.setEntityId(3001);
            item.setSection(section);
            DownloadDatabaseHelper.saveItem(item);
        }
        video.chapterIndex = 2;
        video.moveToPreviousDownloadChapter();
        assertEquals(1, video.chapterIndex);
    }

    /** A seek with no preview sheet stored hides the preview card, on the main thread. */
    @Test
    public void seekingWithoutAPreviewSheetHidesTheCardOnTheMainThread() {
        VideoActivity video = open(3001);
        for (int i = 0; i < 50 && video.currentChapter == null; i++) {
            Screens.idle(100);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final List<Thread> threads = new ArrayList<>();
        CardView card = new CardView(video) {
            @Override
            public void setVisibility(int visibility) {
                threads.add(Thread.currentThread());
                super.setVisibility(visibility);
            }
        };
        video.showPreImage(new ImageView(video), card, 1000, 2000);
        for (int i = 0; i < 50 && threads.isEmpty(); i++) {
            Screens.idle(100);
        }
        assertEquals(View.INVISIBLE, card.getVisibility());
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), threads);
    }

    private VideoActivity open(long resourceId) {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = AppSession.home();
        JumpManager.jumpToVideoPlay(home, resourceId, false);
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The player (the MediaPlayer that the GSY stand-in wraps) plays the chapter's served file. */
    private void assertPlaying(VideoActivity video, String chapterId) {
        MediaPlayer player = null;
        for (int i = 0; i < 50 && (player == null || !player.isPlaying()); i++) {
            Screens.idle(100);
            player = ReflectionHelpers.getField(video.playerView, "mediaPlayer");
        }
        assertTrue(Screens.describe(video), player != null && player.isPlaying());
        String path = appSession.server().baseUrl() + "/stub/media/video/" + chapterId + ".wav";
        assertEquals(path, DataSource.toDataSource(path), shadowOf(player).getDataSource());
    }
}
