package com.evronia.yayagushi.module.baby.ui.activity;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry listener on the error view, reaching the activity through the observer that built it. The
 * click sound plays through MediaPlayAspect.
 */
public class BabyAgeActivity$5$1 implements View.OnClickListener {
    public final BabyAgeActivity$5 parent;

    public BabyAgeActivity$5$1(BabyAgeActivity$5 parent) {
        this.parent = parent;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The join point and closure let the aspect proceed into onClickBody. The annotation
            // is read by reflection only on the first click.
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = new Object[] { this, view, joinPoint };
            ProceedingJoinPoint thisJoinPoint = new BabyAgeActivity$5$1$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            if (annotation == null) {
                annotation = BabyAgeActivity$5$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable from the aspect or reflection without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("BabyAgeActivity.java", BabyAgeActivity$5$1.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$5$1", "android.view.View", "v", "", "void"), 191);
    }

    /**
     * Hides the error view before reloading. loadAgeInfo shows the loading dialog, and a new
     * failure makes the error view visible again.
     */
    public static final void onClickBody(BabyAgeActivity$5$1 ajc$this,
                                  View view,
                                  JoinPoint thiz) {
        BabyAgeActivity.getErrorView(ajc$this.parent.activity).setVisibility(View.INVISIBLE);
        BabyAgeActivity.retryLoadAgeInfo(ajc$this.parent.activity);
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
