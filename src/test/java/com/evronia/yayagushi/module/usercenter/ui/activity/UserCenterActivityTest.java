/*
 * Sets up the device and logs a user in, then collects resource 1002 through the resource server.
 * It opens resource 1005's detail page from the home screen and plays it until the player reports
 * playing. Each list is opened by jumpByType with its publish type, and open builds the user
 * center from the started intent and polls its texts. Collections must equal the one name exactly,
 * while history only needs the played name first.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.ServerFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.List;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14, user center: after a logged-in user has collected one resource and played another,
 * the user center's collections (publish type 7) list the collected one and its listening
 * history (type 5) the played one.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() throws Exception {
        // The host's part: a device with free storage, on Wi-Fi, whose player plays the served
        // audio; the detail page's endless cover animation must not run the clock on.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Application app = RuntimeEnvironment.getApplication();
        // An active, connected Wi-Fi network, so the app's network checks let it load and play.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every data source reports 60 s of audio with a 50 ms preparation delay, so playback can
        // start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void collectionsAndHistoryAfterCollectingAndPlaying() throws Exception {
        // Logs in on the server with this phone number, so the collect call and both lists belong
        // to this user.
        AppSession.login(appSession.server(), "13800000003");
        // Collected as the detail page's settings panel collects (opType 0).
        AppSession.await(ServerFactory.getResourceServer().getResourceResult(100, 1002, 0).test());
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = AppSession.home();
        // Played from the detail page of 十万个为什么.
        JumpManager.jumpToResourceDetail(home, 1005);
        // The jump only records an intent; the detail activity is built from it here.
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Idles up to 30 times at 100 ms until the play button is inflated, then 300 ms more
        // before the click.
        for (int i = 0; i < 30 && detail.findViewById(R.id.play_iv) == null; i++) {
            Screens.idle(100);
        }
        Screens.idle(300);
        detail.findViewById(R.id.play_iv).performClick();
        // Waits up to five seconds for a player controller to exist and report playing. The second
        // idled after that gives the play time to reach the history.
        for (int i = 0; i < 50 && (MediaPlayerUtils.getInstance().getPlayerController() == null
                || !MediaPlayerUtils.getInstance().getPlayerController().isPlaying()); i++) {
            Screens.idle(100);
        }
        Screens.idle(1000);

        JumpManager.jumpByType(home, 7, "", "");
        // Equality with a one-item list means the texts that open returns must hold only this
        // name.
        assertEquals(Arrays.asList("三只小猪"), open(app, "三只小猪"));
        JumpManager.jumpByType(home, 5, "", "");
        // Newest first (the host keeps the app's database between tests, so older rows may follow).
        assertEquals("十万个为什么", open(app, "十万个为什么").get(0));
    }

    /** Opens the user center as the jump started it and waits until it shows the name. */
    private static List<String> open(Application app, String name) {
        // Builds from the intent the preceding jumpByType recorded, so each call consumes exactly
        // one started activity.
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        List<String> texts = Screens.texts(center);
        // Polls at most 30 times at 100 ms. On timeout it returns the last texts anyway, so the
        // caller's assertion shows them.
        for (int i = 0; i < 30 && !texts.contains(name); i++) {
            Screens.idle(100);
            texts = Screens.texts(center);
        }
        return texts;
    }
}
