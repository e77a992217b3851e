package com.evronia.yayagushi.module.baby.ui.activity;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button listener. The click sound plays through MediaPlayAspect, and onClickBody does the
 * real work.
 */
public class BabyAgeActivity$4 implements View.OnClickListener {
    public final BabyAgeActivity activity;

    public BabyAgeActivity$4(BabyAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // clickPoint must already be built by the static initializer. The annotation is cached
            // after the first reflective lookup.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = new Object[] { this, view, joinPoint };
            ProceedingJoinPoint thisJoinPoint = new BabyAgeActivity$4$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            if (annotation == null) {
                annotation = BabyAgeActivity$4.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect up unchanged.
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("BabyAgeActivity.java", BabyAgeActivity$4.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$4", "android.view.View", "v", "", "void"), 131);
    }

    /**
     * A result of 0 is Activity.RESULT_CANCELED. This matches what onBackPressed reports to
     * EditChildInfoActivity.
     */
    public static final void onClickBody(BabyAgeActivity$4 ajc$this, View view, JoinPoint thiz) {
        ajc$this.activity.setResult(0);
        ajc$this.activity.finish();
    }

    public static JoinPoint.StaticPart clickPoint;

    public static Annotation mediaPlayAnnotation;
    static {
        initJoinPoint();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
