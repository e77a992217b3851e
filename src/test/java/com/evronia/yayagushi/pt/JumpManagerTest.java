/*
 * Starts HomeActivity and clears the intents it queued on start-up. It then asks
 * JumpManager.jumpByType for each publish type from 1 to 41 and checks each one in turn: a started
 * intent with a component, a manifest entry the package manager resolves, and an activity
 * Robolectric can build and set up from that intent. Failures are collected rather than asserted
 * one at a time. The final comparison with an empty list then reports every broken type in one
 * run.
 */
package com.evronia.yayagushi.pt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's screens as its own jumps reach them: from the home screen, each publish type that
 * JumpManager handles starts a screen that the manifest declares, and that screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpManagerTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void everyPublishTypeOpensADeclaredScreen() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.idle(300);
        // Each getNextStartedActivity call removes one intent, so this empty loop drains the
        // queue. Otherwise a start-up intent would be read as the first type's jump.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home screen's own start-up jumps are not what this test looks at
        }
        List<String> failures = new ArrayList<>();
        // Both ends are included, so type 41 is checked.
        for (int type = 1; type <= 41; type++) {
            if (type == 27 || type == 29 || type == 30) {
                continue; // 27 and 29 open the system browser; 30 is no publish type
            }
            // Type 20 is given an id of the form "1_1"; every other type gets "1001".
            JumpManager.jumpByType(home, type, type == 20 ? "1_1" : "1001", "标题");
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                failures.add(type + ": nothing started");
                continue;
            }
            // resolveActivity returns null when no manifest entry matches the intent's component.
            if (app.getPackageManager().resolveActivity(next, 0) == null) {
                failures.add(type + ": " + next.getComponent().getClassName() + " is not declared");
                continue;
            }
            // Throwable is caught so that errors as well as exceptions raised while the screen is
            // set up become a failure entry instead of ending the loop.
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildActivity(screen, next).setup();
                Screens.idle(200);
            } catch (Throwable t) {
                failures.add(type + ": " + next.getComponent().getClassName() + " " + t);
            }
            // Drains whatever the newly built screen started, so the next type's read sees only
            // its own jump.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // screens that move straight on (login, safe lock) are followed no further
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }
}
