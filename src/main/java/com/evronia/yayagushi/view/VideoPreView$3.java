package com.evronia.yayagushi.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoPreView$3 implements View.OnClickListener {
    public final VideoPreView host;

    public VideoPreView$3(VideoPreView host) {
        this.host = host;
    }

    // Click body runs through MediaPlayAspect's around advice
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(loginClickStaticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (new VideoPreView$3$AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648);
            Annotation annotation = loginClickAnnotation;
            // The annotation is found by reflection once and cached in a static field. If two
            // threads race, the lookup only runs twice.
            if (annotation == null) {
                annotation = VideoPreView$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                loginClickAnnotation = annotation;
            }

            // loginClickAdvice runs only if the aspect proceeds this join point.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from the reflection lookup or the advice pass through unchanged,
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Ignores the view and join point and always starts LoginActivity from the host's context.
     */
    public static final void loginClickAdvice(VideoPreView$3 listener, View view, JoinPoint joinPoint) {
        ParameterValue value = JumpUtils.getInstance().newParameterValue();
        value.setTargetClass(LoginActivity.class);
        value.start(listener.host.getContext());
    }

    static {
        initLoginClickFactory();
    }

    public static void initLoginClickFactory() {
        Factory factory = new Factory("VideoPreView.java", VideoPreView$3.class);
        loginClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.VideoPreView$3", "android.view.View", "view", "", "void"), 149);
    }
    public static JoinPoint.StaticPart loginClickStaticPart;
    public static Annotation loginClickAnnotation;

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
