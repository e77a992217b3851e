/*
 * Builds the guide screen, recreates it as a rotation would, taps the terms dialog's agree text
 * and checks that no fragment tagged dlg_state_terms remains.
 */
package com.evronia.yayagushi.module.guide.ui.fragment;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.guide.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;

/**
 * The guide's terms dialog, shown again after a rotation: agreeing to it leaves no terms dialog
 * over the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StateTermsDialogFragmentTest {

    @Test
    public void termsAgreedAfterRotationLeaveNoTermsDialog() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // recreate() destroys the activity and rebuilds it from its saved state, so the tap below
        // reaches the dialog as shown again after rotation.
        guide.recreate();
        Screens.idle(100);

        Screens.clickInDialogs(guide.get().getString(R.string.guide_state_terms_agree));
        // Idling before the lookup lets the dismissal run first.
        Screens.idle(100);
        assertNull(guide.get().getSupportFragmentManager().findFragmentByTag("dlg_state_terms"));
    }
}
