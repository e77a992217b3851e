package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the chapter-or-text toggle. Its click runs through MediaPlayAspect first.
 */
public class AudioDetailFragment$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart = null;
    public static Annotation clickAnnotation;

    public final AudioDetailFragment fragment;

    public AudioDetailFragment$3(AudioDetailFragment audioDetailFragment) {
        this.fragment = audioDetailFragment;
    }

    /**
     * Builds the join point description for this listener's onClick. It runs once, from the static
     * block.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("AudioDetailFragment.java", AudioDetailFragment$3.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment$3", "android.view.View", "v", "", "void"), 237);
    }

    public static final void handleToggleClick(AudioDetailFragment$3 listener, View v, JoinPoint pjp) {
        AudioDetailFragment fragment = listener.fragment;
        // autoPlay is true while the text reader or description board is shown, so the toggle goes
        // back to the chapter list. Otherwise it opens the text reader.
        if (fragment.autoPlay) {
            AudioDetailFragment.callShowChapterList(fragment);
        } else {
            AudioDetailFragment.callShowTextRead(fragment);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {this, v, linkClosureAndJoinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint1 = new AudioDetailFragment$3$AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // The annotation is read by reflection on the first click only, and later clicks reuse
            // the cached value.
            if (annotation == null) {
                annotation = AudioDetailFragment$3.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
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
