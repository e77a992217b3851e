package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry click handler. onClick hands the real body (proceedOnClick) to MediaPlayAspect as a
 * closure.
 */
public class VideoNetErrorView$1 implements View.OnClickListener {

    public static JoinPoint.StaticPart pointcut = null;

    public static Annotation annotation;

    /**
     * This must run before the first onClick, because makeJP needs pointcut. The static block
     * below guarantees that.
     */
    public static void initPointcut() {
        Factory factory = new Factory("VideoNetErrorView.java", VideoNetErrorView$1.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoNetErrorView$1", "android.view.View", "v", "", "void"), 44);
    }

    public final VideoNetErrorView errorView;

    public VideoNetErrorView$1(VideoNetErrorView errorView) {
        this.errorView = errorView;
    }

    /**
     * The actual click body. It runs only when the aspect proceeds the closure, and reads the
     * listener at that moment.
     */
    public static final void proceedOnClick(VideoNetErrorView$1 captured, View argument, JoinPoint joinPoint) {
        if (captured.errorView.mOnClickListener != null)
            captured.errorView.mOnClickListener.onClick(argument);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(final View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(pointcut, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, view, makeJP};
            ProceedingJoinPoint linkClosureAndJoinPoint = new VideoNetErrorView$1$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection on the first click and cached in the
            // static field for later clicks.
            Annotation cachedAnnotation = annotation;
            if (cachedAnnotation == null) {
                cachedAnnotation = VideoNetErrorView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                annotation = cachedAnnotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) cachedAnnotation);
        } catch (Throwable th) {
            // Checked exceptions from the reflection lookup or the aspect pass through unchanged
            // and are not wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initPointcut();
    }
}
