/*
 * Runs the launcher screen on a fresh install. The setup matches AppSession.start up to the early
 * services but neither accepts the terms nor runs initOnStartup, so LogoActivity sees the app in
 * its first-run state. Only the terms dialog is asserted; the screens reached after the agree
 * click are built by hand from their recorded intents and printed.
 */
package com.evronia.yayagushi;

import android.app.Activity;
import android.content.Intent;

import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.module.logo.ui.activity.LogoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: MainApplication and the manifest's launcher activity under Robolectric, against the
 * stub API server on 127.0.0.1. Prints each screen it reaches (class and visible texts); on a
 * first run that is LogoActivity with the terms dialog, then, once the terms are agreed to, the
 * screens the splash moves on to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base", server.baseUrl());
        Cfg.keyMaterial = server.privateKey();
        Host.registerEarlyServices();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunShowsTermsThenMovesOn() {
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        // Half a second of looper time lets the splash show its terms dialog before the texts are
        // read.
        Screens.idle(500);
        List<String> texts = Screens.texts(logo.get());
        System.out.println("[start] " + Screens.describe(logo.get()));
        String title = logo.get().getString(R.string.guide_state_terms_title);
        String agree = logo.get().getString(R.string.guide_state_terms_agree);
        assertTrue(texts.toString(), texts.contains(title));
        assertTrue(texts.toString(), texts.contains(agree));

        // The user agrees to the terms: the splash sets the app up and moves on.
        Screens.clickInDialogs(agree);
        // Registered only after the click, because these services need the components that
        // agreeing sets up.
        Host.registerComponentServices();
        Screens.idle(3000);
        Activity current = logo.get();
        // Follows at most three starts, each taken from the screen reached last; a screen that
        // starts nothing ends the walk early.
        for (int hop = 0; hop < 3; hop++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            current = Robolectric.buildActivity(classOf(next), next).setup().get();
            Screens.idle(1000);
            System.out.println("[start] " + Screens.describe(current));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name its component; an unknown class name fails the test as an
            // AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
