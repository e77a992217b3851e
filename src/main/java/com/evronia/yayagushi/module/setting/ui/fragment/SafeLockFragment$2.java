package com.evronia.yayagushi.module.setting.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Number-pad click listener. Every tap goes through MediaPlayAspect, which plays the click sound
 * around forwarding the tap to the fragment.
 */
public class SafeLockFragment$2 implements View.OnClickListener {
    public final SafeLockFragment fragment;
    public static JoinPoint.StaticPart onClickPoint;
    public static Annotation onClickAnnotation;

    static {
        preClinit();
    }

    public static void preClinit() {
        // Describes onClick as public ("1") with one View parameter named view. This must match
        // the declared method.
        Factory factory = new Factory("SafeLockFragment.java", SafeLockFragment$2.class);
        //这个类所有需要绑定到切点的方法信息
        onClickPoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment$2",
                        "android.view.View",
                        "view",
                        "",
                        "void"), 100
        );
    }

    public SafeLockFragment$2(SafeLockFragment safeLockFragment) {
        this.fragment = safeLockFragment;
    }

    /**
     * The real click body, invoked through the closure when the aspect proceeds.
     */
    public static final void handleClick(SafeLockFragment$2 listener, View view, JoinPoint joinPoint) {
        SafeLockFragment.dispatchNumClick(listener.fragment, view);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new SafeLockFragment$2$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Cached after the first reflective lookup. The name and parameter type must match
                // onClick, or the lookup throws and the exception is rethrown.
                annotation = SafeLockFragment$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows unchanged, without wrapping checked exceptions.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
