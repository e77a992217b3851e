package com.evronia.yayagushi.view.flip.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.flip.event.FlipActionEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * More-button listener. The click body, postClickEvent, runs only if MediaPlayAspect proceeds
 * through the closure.
 */
public class FlipPageTitleView$3 implements android.view.View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public static Annotation mediaPlayAnnotation;

    static {
        // Executed once, at class load, so every click reuses the same static part.
        initStaticPart();
    }

    public FlipPageTitleView$3(FlipPageTitleView view) {
    }

    public static void initStaticPart() {
        Factory factory = new Factory("FlipPageTitleView.java", FlipPageTitleView$3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageTitleView$3", "android.view.View", "v", "", "void"), 77);
    }

    /**
     * Hands FlipActionEvent(3) to EventBus.getDefault().l. The back and chapter listeners use 0
     * and 2.
     */
    public static final void postClickEvent(FlipPageTitleView$3 try_catch, View view, JoinPoint joinPoint) {
        EventBus.getDefault().post(new FlipActionEvent(3));
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            // The listener stands as both this and target, with v as the argument.
            JoinPoint joinPoint = Factory.makeJP(FlipPageTitleView$3.onClickStaticPart, this, this, v);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            // The array order must match what FlipPageTitleView$3$AjcClosure1.run reads back.
            ProceedingJoinPoint findAround = new FlipPageTitleView$3$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);

            // The annotation is read by reflection once and then kept in the static field.
            if (mediaPlayAnnotation == null) {
                Method method = FlipPageTitleView$3.class.getDeclaredMethod("onClick", new Class[]{View.class});
                mediaPlayAnnotation = method.getAnnotation(MediaPlayApply.class);
            }
            // The aspect controls whether postClickEvent runs. Without a proceed, nothing is sent.
            mediaPlayAspect.playApplySound(findAround, (MediaPlayApply) mediaPlayAnnotation);
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or the aspect reach the caller without wrapping.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
