package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry-button handler. The real click body runs only when MediaPlayAspect proceeds through
 * ErrorStateView$1$AjcClosure1.
 */
public class ErrorStateView$1 implements View.OnClickListener {

    public final ErrorStateView errorStateView;

    public ErrorStateView$1(ErrorStateView errorStateView) {
        this.errorStateView = errorStateView;
    }

    /**
     * Reads onClickListener from the owning view on every click, so the listener can be null or
     * swapped after inflation.
     */
    public static final void invokeClickListener(ErrorStateView$1 error_stateview_1, View v, JoinPoint thisJoinPoint) {
        if(error_stateview_1.errorStateView.onClickListener != null){
            error_stateview_1.errorStateView.onClickListener.onClick(v);
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v){
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ErrorStateView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection once and cached in a static field. Clicks
            // run on the main thread, so a repeated lookup stores the same value.
            Annotation applyAnnotation = annotation;
            if (applyAnnotation == null) {
                applyAnnotation = ErrorStateView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                annotation = applyAnnotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) applyAnnotation);
        } catch (Throwable throwable) {
            // Rethrows checked exceptions unchanged, including NoSuchMethodException from the
            // lookup.
            throw rethrowUnchecked(throwable);
        }
    }
    static {
        // staticPart must exist before any onClick passes it to Factory.makeJP, so it is built in
        // the static initializer.
        createJoinPoint();
    }

    public static void createJoinPoint() {
        Factory factory = new Factory("ErrorStateView.java", ErrorStateView$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.ErrorStateView$1", "android.view.View", "view", "", "void"), 95);
    }
    public static JoinPoint.StaticPart staticPart;
    public static Annotation annotation;

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
