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
 * Chapter-button listener. postClickEvent runs only when MediaPlayAspect proceeds through the
 * closure created in onClick.
 */
public class FlipPageTitleView$2 implements android.view.View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public static Annotation mediaPlayAnnotation;

    static {
        // Runs once, at class load. All clicks share the resulting static part.
        initStaticPart();
    }

    public FlipPageTitleView$2(FlipPageTitleView view) {
    }

    public static void initStaticPart() {
        Factory factory = new Factory("FlipPageTitleView.java", FlipPageTitleView$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageTitleView$2", "android.view.View", "v", "", "void"), 70);
    }

    /**
     * Hands FlipActionEvent(2) to EventBus.getDefault().l. The back and more listeners use 0 and
     * 3.
     */
    public static final void postClickEvent(FlipPageTitleView$2 try_catch, View view, JoinPoint joinPoint) {
        EventBus.getDefault().post(new FlipActionEvent(2));
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            // The listener is both this and target. The clicked view is the only argument.
            JoinPoint joinPoint = Factory.makeJP(FlipPageTitleView$2.onClickStaticPart, this, this, v);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            // The element order here must match FlipPageTitleView$2$AjcClosure1.run.
            ProceedingJoinPoint findAround = new FlipPageTitleView$2$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);

            // The reflective lookup happens on the first click only. The cached static serves the
            // rest.
            if (mediaPlayAnnotation == null) {
                Method method = FlipPageTitleView$2.class.getDeclaredMethod("onClick", new Class[]{View.class});
                mediaPlayAnnotation = method.getAnnotation( MediaPlayApply.class);
            }
            // No event is sent unless the aspect proceeds through findAround.
            mediaPlayAspect.playApplySound(findAround, (MediaPlayApply) mediaPlayAnnotation);
        } catch (Throwable throwable) {
            // Checked throwables from reflection or the aspect propagate unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
