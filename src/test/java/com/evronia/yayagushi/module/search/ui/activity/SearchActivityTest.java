/*
 * Drives the search page's voice button under Robolectric and polls the shown dialogs until the
 * one holding the volume title has appeared and then closed. The loop idles the main looper in 100
 * ms steps for at most 30 rounds, which is about three seconds of looper time, before the three
 * assertions run.
 */
package com.evronia.yayagushi.module.search.ui.activity;

import android.app.Dialog;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Job 5 (voice input): the search bar's mic fetches the speech credentials from the stub API
 * server and opens the speech dialog; the speech stand-in hears nothing, which closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void micOpensSpeechDialogThatNothingHeardCloses() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.iv_voice_search).performClick();
        Dialog speech = null;
        // Keeps idling while no speech dialog has been found or the found one still shows. It
        // stops early once that dialog is dismissed, and a dialog that never appears leaves speech
        // null for the first assertion.
        for (int i = 0; i < 30 && (speech == null || speech.isShowing()); i++) {
            Screens.idle(100);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The dialog is recognised by its volume title view rather than by its type.
                // getShownDialogs lists every dialog shown so far, including ones already
                // dismissed.
                if (dialog.findViewById(R.id.tv_volume_title) != null) {
                    speech = dialog;
                }
            }
        }
        assertNotNull(speech);
        assertFalse(speech.isShowing());
        // The tag must be gone as well, so the close also removed the fragment registered under it
        // and did not only hide the window.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("search_volume_dialog"));
    }
}
