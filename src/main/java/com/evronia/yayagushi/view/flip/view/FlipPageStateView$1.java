package com.evronia.yayagushi.view.flip.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.flip.event.FlipActionEvent;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Listener for the retry button. The constructor ignores the state view it receives.
 */
public class FlipPageStateView$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointStaticPart = null;
    public static Annotation mediaPlayAnnotation;

    public FlipPageStateView$1(FlipPageStateView stateView) {
    }

    /**
     * The click's real effect, run by the aspect: it posts FlipActionEvent(4) to request a retry.
     */
    public static final void postRetryEvent(FlipPageStateView$1 listener, View view, JoinPoint joinPoint) {
        EventBus.getDefault().post(new FlipActionEvent(4));
    }

    // The click runs through MediaPlayAspect, which plays the annotated sound around it.
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // Builds the join point and the closure. The aspect decides when, through the closure,
            // postRetryEvent runs.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint = new FlipPageStateView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            // The annotation is read by reflection once and kept in a static. If two clicks race,
            // the lookup simply runs twice.
            if (annotation == null) {
                annotation = FlipPageStateView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect passes on unchanged, checked ones included.
            throw sneakyThrow(throwable);
        }
    }

    static {
        // The static join point part must exist before the first click, so it is built when the
        // class loads.
        initPointcut();
    }

    public static void initPointcut() {
        Factory factory = new Factory("FlipPageStateView.java", FlipPageStateView$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageStateView$1", "android.view.View", "v", "", "void"), 91);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
