package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Play button listener. The click body toggles playback and runs through MediaPlayAspect.
 */
public class StaticPictureListeningFragment$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart staticPart = null;
    public static Annotation annotation;
    public final StaticPictureListeningFragment fragment;

    static {
        initFactory();
    }

    public StaticPictureListeningFragment$3(StaticPictureListeningFragment fragment) {
        this.fragment = fragment;
    }

    public static void initFactory() {
        // The join point description for onClick is built once, in the static initializer.
        Factory factory = new Factory("StaticPictureListeningFragment.java", StaticPictureListeningFragment$3.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.StaticPictureListeningFragment$3", "android.view.View", "v", "", "void"), 175);
    }

    /**
     * The real click body, reached only when the aspect proceeds the closure.
     */
    public static final void handlePlayClick(StaticPictureListeningFragment$3 listener, View v, JoinPoint joinPoint) {
        final StaticPictureListeningFragment fragment = listener.fragment;
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.togglePlay();
        }
    }

    // 点击处理经由 MediaPlayAspect 包装后执行
    @Override
    @MediaPlayApply("btn_click3_voice.mp3")
    public void onClick(View v) {
        try {
            // The click is routed through MediaPlayAspect.playApplySound, together with the
            // annotation that names the sound file.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);

            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objs = new Object[]{this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new StaticPictureListeningFragment$3$AjcClosure1(objs).linkClosureAndJoinPoint(69648);
            Annotation annotation = StaticPictureListeningFragment$3.annotation;
            // The annotation is looked up by reflection once and cached. A concurrent first call
            // only repeats the lookup.
            if (annotation == null) {
                annotation = StaticPictureListeningFragment$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                StaticPictureListeningFragment$3.annotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as unchecked, so any Throwable is rethrown as is without being declared. The
     * return type lets callers write `throw`.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
