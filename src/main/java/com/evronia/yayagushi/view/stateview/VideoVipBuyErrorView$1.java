package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.pt.JumpManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * "Buy VIP" click handler. The body runs through MediaPlayAspect as a closure.
 */
public class VideoVipBuyErrorView$1 implements View.OnClickListener {

    public static JoinPoint.StaticPart pointcut = null;

    public static Annotation annotation;

    /**
     * Run from the static block, so pointcut is set before any onClick builds a join point.
     */
    public static void initPointcut() {
        Factory factory = new Factory("VideoVipBuyErrorView.java", VideoVipBuyErrorView$1.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoVipBuyErrorView$1", "android.view.View", "v", "", "void"), 58);
    }

    public final VideoVipBuyErrorView buyErrorView;
    public final View capturedView;

    public VideoVipBuyErrorView$1(VideoVipBuyErrorView errorView, View rootView) {
        buyErrorView = errorView;
        capturedView = rootView;
    }

    /**
     * The clicked view is unused. The root view's context and the current mResourceId are used
     * instead.
     */
    public static final void proceedOnClick(VideoVipBuyErrorView$1 captured, View ignoredView, JoinPoint joinPoint) {
        JumpManager.jumpToVip(captured.capturedView.getContext(), true, captured.buyErrorView.mResourceId);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(final View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(pointcut, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, view, makeJP};
            ProceedingJoinPoint linkClosureAndJoinPoint = new VideoVipBuyErrorView$1$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection once, then served from the static cache.
            Annotation cachedAnnotation = annotation;
            if (cachedAnnotation == null) {
                cachedAnnotation = VideoVipBuyErrorView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                annotation = cachedAnnotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) cachedAnnotation);
        } catch (Throwable th) {
            // Checked exceptions are rethrown as they are, without wrapping.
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
