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
 * Back-button listener. postClickEvent runs only if MediaPlayAspect proceeds through the closure
 * built in onClick.
 */
public class FlipPageTitleView$1 implements android.view.View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public static Annotation mediaPlayAnnotation;

    static {
        // Runs once, at class load, so every click shares one static part.
        initStaticPart();
    }

    public FlipPageTitleView$1(FlipPageTitleView view) {
    }

    public static void initStaticPart() {
        Factory factory = new Factory("FlipPageTitleView.java", FlipPageTitleView$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageTitleView$1", "android.view.View", "v", "", "void"), 63);
    }

    /**
     * Hands FlipActionEvent(0) to EventBus.getDefault().l. The back, chapter and more listeners
     * use 0, 2 and 3.
     */
    public static final void postClickEvent(FlipPageTitleView$1 try_catch, View view, JoinPoint joinPoint) {
        EventBus.getDefault().post(new FlipActionEvent(0));
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            // This listener is recorded as both this and target, with v as the single argument.
            JoinPoint joinPoint = Factory.makeJP(FlipPageTitleView$1.onClickStaticPart, this, this, v);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            // The array order must match what FlipPageTitleView$1$AjcClosure1.run unpacks.
            ProceedingJoinPoint findAround = new FlipPageTitleView$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);

            // The annotation is looked up only on the first click. Later clicks reuse the static.
            if (mediaPlayAnnotation == null) {
                Method method = FlipPageTitleView$1.class.getDeclaredMethod("onClick", new Class[]{View.class});
                mediaPlayAnnotation = method.getAnnotation(MediaPlayApply.class);
            }
            // The aspect decides whether postClickEvent runs. If it never proceeds, no event is
            // sent.
            mediaPlayAspect.playApplySound(findAround, (MediaPlayApply) mediaPlayAnnotation);
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or the aspect reach the caller unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
