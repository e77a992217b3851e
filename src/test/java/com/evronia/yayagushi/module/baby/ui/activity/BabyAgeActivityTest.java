/*
 * Opens BabyAgeActivity in edit mode by naming EditChildInfoActivity as the caller, picks the
 * second age, goes on to BabyInterestActivity, selects two labels and confirms. It then rebuilds
 * both pages and checks that the saved age and labels come back selected from the server.
 * openAgePage waits for the age list to load, and openInterestPage builds the interest page from
 * the intent the next button starts.
 */
package com.evronia.yayagushi.module.baby.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.account.ui.activity.EditChildInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13 (baby profile) through the age and interest pages as the settings' interest row opens
 * them (edit mode), against the stub API server: the chosen age and interests are saved on the
 * server and shown chosen when the pages are opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyAgeActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule();

    @Test
    public void ageAndInterestsSavedAndShownAgain() {
        BabyAgeActivity age = openAgePage();
        // Before any choice the title shows the default text; choosing position 1 changes it,
        // which the next assertion checks.
        assertEquals("宝宝", age.titleView.getText().toString());
        RecyclerView ages = age.findViewById(R.id.recycler_age_list);
        // Scrolling first makes position 1 bound, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        ages.scrollToPosition(1);
        Screens.idle(100);
        ages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("学龄前", age.titleView.getText().toString());
        BabyInterestActivity interests = openInterestPage(age);
        interests.labelViews[0].performClick();
        interests.labelViews[2].performClick();
        interests.confirmButton.performClick();
        assertTrue(interests.isFinishing());
        // Gives the save request time to reach the server before the pages are rebuilt and read
        // the choices back.
        Screens.idle(1000);

        BabyAgeActivity again = openAgePage();
        assertEquals("学龄前", again.titleView.getText().toString());
        assertEquals(1, again.ageAdapter.getSelectedPosition());
        BabyInterestActivity shown = openInterestPage(again);
        // Only the first four labels are compared; indexes 0 and 2 were clicked above, giving
        // true, false, true, false.
        boolean[] chosen = new boolean[4];
        for (int i = 0; i < chosen.length; i++) {
            chosen[i] = shown.labelViews[i].isSelected();
        }
        assertArrayEquals(new boolean[]{true, false, true, false}, chosen);
    }

    private static BabyAgeActivity openAgePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyAgeActivity.class)
                .putExtra(BabyAgeActivity.extraFromCanonicalName, EditChildInfoActivity.class.getCanonicalName());
        BabyAgeActivity age = Robolectric.buildActivity(BabyAgeActivity.class, intent).setup().get();
        // Waits up to 50 × 100 ms for the adapter to get items, then idles once more for work
        // posted after they arrive, before the caller reads the selection.
        for (int i = 0; i < 50 && age.ageAdapter.getItems().isEmpty(); i++) {
            Screens.idle(100);
        }
        Screens.idle(100);
        return age;
    }

    private static BabyInterestActivity openInterestPage(BabyAgeActivity age) {
        // tv_next starts the interest page; Robolectric only records that intent, so the page is
        // built from it.
        age.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(age).getNextStartedActivity();
        return Robolectric.buildActivity(BabyInterestActivity.class, next).setup().get();
    }
}
