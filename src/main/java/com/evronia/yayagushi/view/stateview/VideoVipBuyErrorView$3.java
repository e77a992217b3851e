package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Login-link click handler. It runs through MediaPlayAspect the same way as the other buttons.
 */
public class VideoVipBuyErrorView$3 implements View.OnClickListener {

    public static JoinPoint.StaticPart pointcut = null;

    public static Annotation annotation;

    /**
     * Must precede any onClick. The static block runs it at class load.
     */
    public static void initPointcut() {
        Factory factory = new Factory("VideoVipBuyErrorView.java", VideoVipBuyErrorView$3.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.stateview.VideoVipBuyErrorView$3", "android.view.View", "view", "", "void"), 87);
    }

    /**
     * The argument is not kept, since the login jump needs no state from the view.
     */
    public VideoVipBuyErrorView$3(VideoVipBuyErrorView view) {
    }

    /**
     * Starts LoginActivity with the application context, not the clicked view's context.
     */
    public static final void proceedOnClick(VideoVipBuyErrorView$3 captured, View ignoredView, JoinPoint joinPoint) {
        ParameterValue pv = JumpUtils.getInstance().newParameterValue();
        pv.setTargetClass(LoginActivity.class);
        pv.start(MainApplication.getInstance());
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(final View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(pointcut, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] closureArgs = new Object[]{this, view, makeJP};
            ProceedingJoinPoint linkClosureAndJoinPoint = new VideoVipBuyErrorView$3$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
            // Reflection runs only on the first click, and the result is cached statically.
            Annotation cachedAnnotation = annotation;
            if (cachedAnnotation == null) {
                cachedAnnotation = VideoVipBuyErrorView$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                annotation = cachedAnnotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) cachedAnnotation);
        } catch (Throwable th) {
            // Rethrows the original throwable without wrapping it.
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
