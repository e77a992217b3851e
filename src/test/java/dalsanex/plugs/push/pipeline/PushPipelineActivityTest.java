/*
 * Follows the click through each screen by hand. Robolectric records started activities without
 * launching them, so after each screen is set up the test takes the next started intent from the
 * application's shadow, checks which screen it names and builds that screen from it. The detail
 * page's texts are then polled until the linked resource's title appears.
 */
package dalsanex.plugs.push.pipeline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.logo.ui.activity.LogoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22, push: a notification's click, delivered through the vendor channel to the pipeline
 * activity with the pushed message, opens the message's target: the app starts from its splash
 * with the link, the home screen takes it and opens the linked resource's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPipelineActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void notificationClickOpensItsTarget() {
        Application app = RuntimeEnvironment.getApplication();
        // The body extra is the pushed message as JSON; the link in custom is the one the splash
        // must receive as its intent data.
        Intent click = new Intent(app, PushPipelineActivity.class)
                .putExtra("body", "{\"body\":{\"after_open\":\"go_custom\",\"custom\":\"yaya://page/24?id=1002\"}}");
        PushPipelineActivity pipeline = Robolectric.buildActivity(PushPipelineActivity.class, click).setup().get();
        // The pipeline finishes itself during setup once it has passed the click on.
        assertTrue(pipeline.isFinishing());

        Intent logo = next(app, LogoActivity.class);
        assertEquals("yaya://page/24?id=1002", logo.getDataString());
        // The splash is built from the very intent the pipeline started, so the link it carries
        // reaches the home screen started next.
        Robolectric.buildActivity(LogoActivity.class, logo).setup();
        Robolectric.buildActivity(HomeActivity.class, next(app, HomeActivity.class)).setup();
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, next(app, ResourceDetailActivity.class)).setup().get();
        List<String> texts = Screens.texts(detail);
        // At most 30 polls of 100 ms, about 3 s, while the detail data loads and is shown.
        for (int i = 0; i < 30 && !texts.contains("三只小猪"); i++) {
            Screens.idle(100);
            texts = Screens.texts(detail);
        }
        // On failure the message lists every text found on the screen.
        assertTrue(texts.toString(), texts.contains("三只小猪"));
    }

    /** The next started activity, which must be the given screen. */
    private static Intent next(Application app, Class<? extends Activity> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls see
        // started activities in order. With none left it returns null, and getComponent then
        // throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
