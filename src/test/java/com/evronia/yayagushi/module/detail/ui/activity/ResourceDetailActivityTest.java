package com.evronia.yayagushi.module.detail.ui.activity;

import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Host;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.model.usercenter.CollectStatus;
import com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.setting.ui.dialog.AudioSettingDialogFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.ServerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6, resource detail: logged in, the detail page's settings panel (its "more" button)
 * collects the resource on the server and shows it collected, and a second click uncollects it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        AppSession.start(server);
        Host.registerComponentServices();
    }

    @After
    public void tearDown() {
        System.clearProperty("api.base");
        server.stop();
    }

    @Test
    public void collectAndUncollectWhenLoggedIn() throws Exception {
        AppSession.login(server, "13800000002");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home screen's own start-up jumps
        }
        JumpManager.jumpToResourceDetail(home, 1002);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
        AudioDetailFragment fragment = null;
        for (int i = 0; i < 30 && (fragment == null || fragment.getView() == null); i++) {
            Screens.idle(100);
            fragment = (AudioDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        Screens.idle(300);

        fragment.getView().findViewById(R.id.more_iv).performClick();
        Screens.idle(300);
        AudioSettingDialogFragment panel = (AudioSettingDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dlg_audio_setting");
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.setting_panel_collect)));

        panel.collectView.performClick();
        Screens.idle(500);
        texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.setting_panel_collected)));
        assertTrue(collectId() > 0);

        panel.collectView.performClick();
        Screens.idle(500);
        texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.setting_panel_collect)));
        assertEquals(0, collectId());
    }

    /** The server's collection entry for the resource, asked as the app asks it (0: none). */
    private static long collectId() {
        TestObserver<CollectStatus> status = ServerFactory.getResourceServer().getCollectStatus(100, 1002).test();
        AppSession.await(status);
        return status.values().get(0).id;
    }
}
