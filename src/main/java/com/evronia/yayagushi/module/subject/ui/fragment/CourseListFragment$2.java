package com.evronia.yayagushi.module.subject.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button listener. The around advice in MediaPlayAspect decides whether the body runs.
 */
public class CourseListFragment$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static Annotation mediaPlayAnnotation;
    public final CourseListFragment fragment;

    static {
        // Builds the join point static part once per class.
        initJoinPoint();
    }

    public CourseListFragment$2(CourseListFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoint() {
        Factory fac = new Factory("CourseListFragment.java", CourseListFragment$2.class);
        joinPointStaticPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment$2", "android.view.View", "v", "", "void"), 213);
    }

    public static final void onBackClickBody(CourseListFragment$2 listener, View v, JoinPoint joinPoint) {
        // Finishes the activity only while the fragment is attached.
        if (listener.fragment.getActivity() != null && listener.fragment.isAdded()) {
            listener.fragment.getActivity().finish();
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = new Object[]{this, v, joinPoint};

            // The body runs only if the aspect proceeds this join point.
            ProceedingJoinPoint proceedingJoinPoint = new CourseListFragment$2$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            // The annotation is looked up by reflection once and then cached in a static field.
            if (annotation == null) {
                annotation = CourseListFragment$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Passes checked throwables from the reflection call or the aspect through unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
