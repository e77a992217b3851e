package com.evronia.yayagushi.module.logo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.utils.CoverUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 25 (start, adverts, prompt tones): a start after the terms were agreed downloads the
 * splash advert's image into Cfg.imageDir and shows it, and the home screen it moves on to
 * downloads the prompt tones into Cfg.clickVoiceDir (folders that the splash's data helper makes).
 * On a first run the terms dialog, shown again after a rotation, goes once the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() throws Exception {
        // The host's part: a device's shared storage is mounted (Robolectric reports it removed)
        // and has free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @Test
    public void startDownloadsAdvertImageAndPromptTones() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        for (int i = 0; i < 50 && logo.advertInfo == null; i++) {
            Screens.idle(100);
        }
        assertEquals(View.VISIBLE, logo.advertGroup.getVisibility());
        assertTrue(new File(Cfg.imageDir + EncryptUtils.encodeValue(CoverUtils.getCoverUrl(logo.advertInfo.cover))).length() > 0);

        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Screens.idle(100);
            next = shadowOf(logo).getNextStartedActivity();
        }
        assertNotNull(next);
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        File click = tone("btn_default_click_voice.mp3");
        File welcome = tone("welcome_voice.mp3");
        for (int i = 0; i < 150 && !(click.length() > 0 && welcome.length() > 0); i++) {
            Screens.idle(100);
        }
        assertTrue(click.length() > 0 && welcome.length() > 0);
    }

    @Test
    public void termsAgreedAfterRotationLeaveNoTermsDialog() {
        RuntimeEnvironment.getApplication().getSharedPreferences("eula", Context.MODE_PRIVATE).edit().clear().commit();
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        logo.recreate();
        Screens.idle(500);

        Screens.clickInDialogs(logo.get().getString(R.string.guide_state_terms_agree));
        Screens.idle(500);
        assertNull(logo.get().getSupportFragmentManager().findFragmentByTag("dlg_state_terms"));
    }

    private File tone(String name) {
        return new File(Cfg.clickVoiceDir, EncryptUtils.encodeValue(appSession.server().baseUrl() + "/stub/media/tone/" + name));
    }
}
