package com.evronia.yayagushi.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.pt.JumpManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoPreView$2 implements View.OnClickListener {
    public final VideoPreView host;
    public final boolean buyMode;

    public VideoPreView$2(VideoPreView host, boolean buyMode) {
        this.host = host;
        this.buyMode = buyMode;
    }

    // Click body runs through MediaPlayAspect's around advice
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(choiceClickStaticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (new VideoPreView$2$AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648);
            Annotation annotation = choiceClickAnnotation;
            // The annotation is found by reflection once and cached in a static field. If two
            // threads race, the lookup only runs twice.
            if (annotation == null) {
                annotation = VideoPreView$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                choiceClickAnnotation = annotation;
            }

            // choiceClickAdvice runs only if the aspect proceeds this join point.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from the reflection lookup or the advice pass through unchanged,
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * buyMode true forwards the tap to the host's listener. False opens VIP with the host's
     * resource id.
     */
    public static final void choiceClickAdvice(VideoPreView$2 listener, View view, JoinPoint joinPoint) {
        if(listener.buyMode) {
            if(listener.host.mOnClickListener != null) {
                listener.host.mOnClickListener.onClick(view);
            }
        } else {
            JumpManager.jumpToVip(listener.host.getContext(), true, listener.host.mResourceId);
        }

    }

    static {
        // makeJP in onClick needs choiceClickStaticPart, so it must be built before the first
        // click.
        initChoiceClickFactory();
    }

    public static void initChoiceClickFactory() {
        Factory factory = new Factory("VideoPreView.java", VideoPreView$2.class);
        choiceClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.VideoPreView$2", "android.view.View", "view", "", "void"), 136);
    }
    public static JoinPoint.StaticPart choiceClickStaticPart;
    public static Annotation choiceClickAnnotation;

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
