package com.evronia.yayagushi.view.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Custom2DialogFragment$3 implements View.OnClickListener {
    /**
     * Set once by the static initializer. makeJP in onClick needs it to be non-null.
     */
    public static JoinPoint.StaticPart clickStaticPart = null;
    /**
     * Holds the MediaPlayApply annotation of onClick, read by reflection on the first click and
     * then reused.
     */
    public static Annotation clickAnnotation;
    public final Custom2DialogFragment fragment;

    static {
        initFactory();
    }

    public Custom2DialogFragment$3(Custom2DialogFragment custom2DialogFragment) {
        this.fragment = custom2DialogFragment;
    }

    public static void initFactory() {
        Factory factory = new Factory("Custom2DialogFragment.java", Custom2DialogFragment$3.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.dialog.Custom2DialogFragment$3", "android.view.View", "v", "", "void"), 60);
    }

    /**
     * This runs only when the aspect proceeds through the closure. If no cancel listener is set,
     * the click does nothing.
     */
    public static final void dispatchCancelClick(Custom2DialogFragment$3 custom2DialogFragment$3, View v, JoinPoint joinPoint) {
        if (custom2DialogFragment$3.fragment.mCancelClickListener != null) {
            custom2DialogFragment$3.fragment.mCancelClickListener.onClick(custom2DialogFragment$3.fragment);
        }
    }

    // Runs the click through the MediaPlayAspect around advice, which then calls dispatchCancelClick.
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The order of args must match the indices that
            // Custom2DialogFragment$3$AjcClosure1.run reads.
            ProceedingJoinPoint proceedingJoinPoint = new Custom2DialogFragment$3$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = Custom2DialogFragment$3.clickAnnotation;
            // If two threads race here, the only cost is repeating the same reflective lookup.
            if (annotation == null) {
                annotation = Custom2DialogFragment$3.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                Custom2DialogFragment$3.clickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked throwables from the advice pass through unwrapped, even though onClick
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
