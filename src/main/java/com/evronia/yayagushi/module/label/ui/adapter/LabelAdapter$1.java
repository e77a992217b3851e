package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LabelAdapter$1 implements View.OnClickListener {
    public final int resourceType;
    public final long id;
    public static Annotation annotation;
    public static JoinPoint.StaticPart staticPart;

    static {
        // The static join point must be ready before any onClick runs, so it is built at class
        // load.
        LabelAdapter$1.initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LabelAdapter.java", LabelAdapter$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.evronia.yayagushi.module.label.ui.adapter.LabelAdapter$1", "android.view.View", "v", "",
                "void"), 79);
    }

    public LabelAdapter$1(LabelAdapter adapter, int resourceType, long id) {
        this.resourceType = resourceType;
        this.id = id;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new LabelAdapter$1$AjcClosure1(new Object[]{this,
                    v, joinPoint}).linkClosureAndJoinPoint(69648);
            // Looked up by reflection once and cached in a static field. Renaming onClick or its
            // parameter type makes the lookup throw, and that is rethrown below.
            Annotation annotation = LabelAdapter$1.annotation;
            if (annotation == null) {
                annotation = LabelAdapter$1.class.getDeclaredMethod("onClick",
                        View.class).getAnnotation(MediaPlayApply.class);
                LabelAdapter$1.annotation = annotation;
            }
            mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable as is, checked ones included, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 原点击逻辑：播放点击动画，结束后跳转
     */
    public static final void handleClick(LabelAdapter$1 clickListener
            , View v, JoinPoint joinPoint) {
        AnimUtils.playClickAnim(v, v.getContext(), new LabelAdapter$1$1(clickListener, v));
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast lets checked throwables escape; it never returns, and its return type
        // only lets callers write throw.
        throw (T) throwable;
    }
}
