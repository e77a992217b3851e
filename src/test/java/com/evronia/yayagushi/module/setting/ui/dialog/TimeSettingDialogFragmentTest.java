/*
 * Opens the detail page for resource 1001 with publish type 24, then follows the menus. The more
 * button shows the audio settings fragment, and its time view shows the timer dialog. The test
 * clicks the row of one option, reads the sleep mode back from preferences as JSON into TimeModel
 * and checks that row's countdown. Each step idles so that fragment transactions and server
 * replies settle before the next lookup by tag.
 */
package com.evronia.yayagushi.module.setting.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.AppSession;
import com.google.gson.Gson;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.model.setting.TimeModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The sleep timer, as the detail page's play settings open it: its options are on screen and the
 * one picked becomes the saved timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TimeSettingDialogFragmentTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Before
    public void setUp() throws Exception {
        // Frame callbacks then run only when driven by hand, so looping animations on the detail
        // page cannot keep the idle calls busy.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void anOptionPickedSetsTheTimer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceDetailActivity.class)
                .putExtra("publish_type", 24).putExtra("id", 1001L);
        ResourceDetailActivity activity = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
        Screens.idle(2000);
        activity.findViewById(R.id.more_iv).performClick();
        Screens.idle(500);
        Fragment settings = activity.getSupportFragmentManager().findFragmentByTag("dlg_audio_setting");
        settings.getView().findViewById(R.id.time_view).performClick();
        Screens.idle(500);
        Fragment timer = activity.getSupportFragmentManager().findFragmentByTag("dialog_time");
        // The message prints whatever fragment was found, or null, when the tag leads elsewhere.
        assertTrue(String.valueOf(timer), timer instanceof TimeSettingDialogFragment);
        View option = Screens.shown(timer.getView(), "10分钟后");
        assertNotNull(option);
        assertNotNull(Screens.shown(timer.getView(), "播放本集后"));

        // The click goes to the row that holds the label, where the test expects the option's
        // listener to be.
        Screens.rowOf(option).performClick();
        Screens.idle(500);
        // Gson returns null for the empty default, so a timer that was never saved fails on the
        // next line with a NullPointerException rather than an assertion.
        TimeModel saved = new Gson().fromJson(PreferencesUtil.getInstance(activity).getString("setting_sleep_mode", ""), TimeModel.class);
        assertEquals(2, saved.mode);
        assertEquals(10, saved.time);
        // The picked row shows the time left.
        TextView countdown = Screens.rowOf(Screens.shown(timer.getView(), "10分钟后")).findViewById(R.id.countdown_tv);
        // The check expects "09:" because time has run since ten minutes were picked, dropping the
        // countdown below 10:00. With only 500 ms idled, it is still above 9:00.
        assertTrue(countdown.isShown() && countdown.getText().toString().startsWith("09:"));
    }
}
