package com.evronia.yayagushi.module.subject.ui.fragment;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.rank.ui.adapter.IndicatorAdapter;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Course indicator listener. Tapping a tab reloads that course's resources through the
 * MediaPlayAspect around advice.
 */
public class CourseListFragment$5 implements IndicatorAdapter.OnIndicatorListener {
    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static Annotation mediaPlayAnnotation;
    public final CourseListFragment fragment;

    static {
        initJoinPoint();
    }

    public CourseListFragment$5(CourseListFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoint() {
        Factory fac = new Factory("CourseListFragment.java", CourseListFragment$5.class);
        joinPointStaticPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "onClickIndicator", "com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment$5", "int", "position", "", "void"), 338);
    }

    public static final void applyIndicatorSelectionBody(CourseListFragment$5 listener, int position, JoinPoint joinPoint) {
        // A tap on the tab that is already selected does nothing.
        if (CourseListFragment.getSelectedCoursePos(listener.fragment) != position) {
            CourseListFragment.setSelectedCoursePos(listener.fragment, position);
            CourseListFragment.getIndicatorLayout(listener.fragment).setSelectPos(CourseListFragment.getSelectedCoursePos(listener.fragment));

            // Clears the old course's items before loading. Code 0 makes showResources replace
            // rather than append.
            CourseListFragment.getResourceAdapter(listener.fragment).replaceItems(null);
            CourseListFragment.loadResourcesFor(listener.fragment, 0);
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClickIndicator(int position) {
        try {
            // The int position is boxed so it can travel in the join point and the closure state.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, Conversions.intObject(position));
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = new Object[]{this, Conversions.intObject(position), joinPoint};

            ProceedingJoinPoint proceedingJoinPoint = new CourseListFragment$5$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            // The lookup uses Integer.TYPE to match the primitive int parameter, and the result is
            // cached.
            if (annotation == null) {
                annotation = CourseListFragment$5.class.getDeclaredMethod("onClickIndicator", Integer.TYPE).getAnnotation(MediaPlayApply.class);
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
