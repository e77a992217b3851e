/*
 * Walks three course screens in turn, each built with Robolectric from the intent that the step
 * before it started. open builds whatever activity an intent's component names, and waitFor polls
 * that activity's texts until a given string shows. The course list stays alive while its level
 * button and its head view start the next two screens.
 */
package com.evronia.yayagushi.module.subject.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10 (courses) against the stub API server: the subject list's jump for 英语 opens the course
 * list with its resources; its level button opens the level list; the course's column opens the
 * course presentation.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void courseListLevelListAndPresentationOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // the subject list's click on 英语 (jump type 41)
        ParameterValue courseList = JumpUtils.getInstance().newParameterValueForType(41);
        courseList.putLong(CourseListFragment.SUBJECT_ID_EXTRA, 52);
        courseList.putString(CourseListFragment.SUBJECT_NAME_EXTRA, "英语");
        // start records the intent, which the next line takes from the application's shadow.
        courseList.start(app);
        CourseListActivity courses = (CourseListActivity) open(shadowOf(app).getNextStartedActivity());
        waitFor(courses, "英语启蒙课");

        courses.findViewById(R.id.bg_level_btn).performClick();
        // The level list is started for a result, so it comes from getNextStartedActivityForResult
        // and not from the plain queue of started activities.
        Intent levels = shadowOf(courses).getNextStartedActivityForResult().intent;
        waitFor(open(levels), "英语进阶");

        courses.findViewById(R.id.rdv_course_head).performClick();
        // A second of idle lets the head's click lead to a started activity before the queue is
        // read.
        Screens.idle(1000);
        Activity presentation = open(shadowOf(app).getNextStartedActivity());
        waitFor(presentation, "课程特色");
        waitFor(presentation, "每天一句英语");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The class is loaded from the component's name so that one helper serves every
            // target; the cast is unchecked.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void waitFor(Activity activity, String text) {
        List<String> texts = Screens.texts(activity);
        // Polls at most 30 times at 200 ms, about six seconds of looper time, and re-reads the
        // texts each round.
        for (int i = 0; i < 30 && !texts.contains(text); i++) {
            Screens.idle(200);
            texts = Screens.texts(activity);
        }
        // The failure message names the activity and lists what it did show.
        assertTrue(activity.getClass().getSimpleName() + texts, texts.contains(text));
    }
}
