package com.evronia.yayagushi.module.subject.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.subject.ui.activity.CourseLevelListActivity;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Level button listener. It opens the level list through the MediaPlayAspect around advice.
 */
public class CourseListFragment$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static Annotation mediaPlayAnnotation;
    public final CourseListFragment fragment;

    static {
        initJoinPoint();
    }

    public CourseListFragment$3(CourseListFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoint() {
        Factory fac = new Factory("CourseListFragment.java", CourseListFragment$3.class);
        joinPointStaticPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment$3", "android.view.View", "v", "", "void"), 222);
    }

    public static final void openLevelListBody(CourseListFragment$3 listener, View v, JoinPoint joinPoint) {
        // Passes the current subject and level so the list can mark the current level.
        Intent intent = new Intent(listener.fragment.getContext(), CourseLevelListActivity.class);
        intent.putExtra(CourseListFragment.SUBJECT_ID_EXTRA, CourseListFragment.getSubjectElect(listener.fragment).subjectId);
        intent.putExtra(CourseLevelListFragment.EXTRA_LEVEL_ID, CourseListFragment.getSubjectElect(listener.fragment).levelId);
        // Request code 1 is matched in CourseListFragment.onActivityResult, which reads
        // EXTRA_LEVEL_ID and EXTRA_LEVEL_NAME.
        listener.fragment.startActivityForResult(intent, 1);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = new Object[]{this, v, joinPoint};

            // The body runs only if the aspect proceeds this join point.
            ProceedingJoinPoint proceedingJoinPoint = new CourseListFragment$3$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            // The annotation is looked up by reflection once and then cached.
            if (annotation == null) {
                annotation = CourseListFragment$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Passes checked throwables through unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
