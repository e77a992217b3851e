/*
 * Builds the subject list from an intent with publish type 40 and idles two seconds for the
 * server's list. It then checks that two subject names are visible under the RecyclerView.
 * Clicking the row that holds 英语 must start the course list with subject id 52.
 */
package com.evronia.yayagushi.module.subject.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The subject list as the home navigation's course entry opens it (page type 40), on a landscape
 * screen as the app is laid out: the subjects are on screen and a tap opens the subject's courses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SubjectListActivityTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void subjectRowsShowAndATapOpensTheCourses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectListActivity.class).putExtra("publish_type", 40);
        SubjectListActivity activity = Robolectric.buildActivity(SubjectListActivity.class, intent).setup().get();
        Screens.idle(2000);
        // A null here means the text is not displayed anywhere under the list.
        assertNotNull(Screens.shown(activity.recyclerView, "语文"));
        View english = Screens.shown(activity.recyclerView, "英语");
        assertNotNull(english);

        // Walks up from the text to the list's direct child, the item view expected to take the
        // click.
        while (!(english.getParent() instanceof RecyclerView)) {
            english = (View) english.getParent();
        }
        english.performClick();
        // The subject opens once the click animation has played.
        Screens.idle(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
        // 52 is the same subject id the course screens test passes for 英语. The default 0 makes a
        // missing extra fail.
        assertEquals(52, next.getLongExtra(CourseListFragment.SUBJECT_ID_EXTRA, 0));
    }
}
