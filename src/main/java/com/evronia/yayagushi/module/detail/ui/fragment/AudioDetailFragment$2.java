package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the description icon. It opens the description board, and its click runs
 * through MediaPlayAspect first.
 */
public class AudioDetailFragment$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart = null;
    public static Annotation clickAnnotation;

    public final AudioDetailFragment fragment;

    public AudioDetailFragment$2(AudioDetailFragment audioDetailFragment) {
        this.fragment = audioDetailFragment;
    }

    /**
     * Builds the join point description for this listener's onClick. It runs once, from the static
     * block.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("AudioDetailFragment.java", AudioDetailFragment$2.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment$2", "android.view.View", "v", "", "void"), 229);
    }
    /**
     * The body of the click: show the description board.
     */
    public static final void handleDescClick(AudioDetailFragment$2 listener, View v, JoinPoint pjp) {

        listener.fragment.showDescBoard();

    }
    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {this, v, linkClosureAndJoinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint1 = new AudioDetailFragment$2$AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // The annotation is read by reflection on the first click only, and later clicks reuse
            // the cached value.
            if (annotation == null) {
                annotation = AudioDetailFragment$2.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint1, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        initJoinPoints();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
