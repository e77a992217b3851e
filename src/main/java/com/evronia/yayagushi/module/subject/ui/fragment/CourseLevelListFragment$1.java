package com.evronia.yayagushi.module.subject.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back-button listener. The click closes the activity only through the closure handed to
 * MediaPlayAspect.
 */
public class CourseLevelListFragment$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final CourseLevelListFragment fragment;

    static {
        // onClickStaticPart must be set before the first click, because makeJP reads it.
        initJoinPoints();
    }

    public CourseLevelListFragment$1(CourseLevelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            // Index order must match what AjcClosure1.run reads: listener, view, then join point.
            Object[] objArr = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new CourseLevelListFragment$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            // The annotation of onClick is looked up once and cached.
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = CourseLevelListFragment$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("CourseLevelListFragment.java",
                CourseLevelListFragment$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.evronia.yayagushi.module.subject.ui.fragment.CourseLevelListFragment$1",
                        "android.view.View", "v", "", "void"), 113);
    }

    /**
     * Does nothing once the fragment is detached or has no activity, so a late click never calls
     * finish on null.
     */
    public static final void finishActivity(CourseLevelListFragment$1 listener, View view, JoinPoint joinPoint) {
        if (listener.fragment.getActivity() != null && listener.fragment.isAdded()) {
            listener.fragment.getActivity().finish();
        }
    }

    /**
     * Never returns normally. The return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
