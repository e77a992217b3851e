package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description click listener. onClick goes through MediaPlayAspect with the named sound file, and
 * onClickImpl holds the actual handling.
 */
public class AudioDetailDescBoardFragment$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickPoint = null;
    public static Annotation clickAnnotation;
    public final AudioDetailDescBoardFragment fragment;

    static {
        ajc$preClinit();
    }

    public AudioDetailDescBoardFragment$2(AudioDetailDescBoardFragment audioDescBoardFragment) {
        this.fragment = audioDescBoardFragment;
    }

    /**
     * Does nothing when the fragment has no scroll listener.
     */
    public static final void onClickImpl(AudioDetailDescBoardFragment$2 clickListener, View view, JoinPoint joinPoint) {
        DetailDescBoardFragment.OnScrollListener scrollListener = clickListener.fragment.scrollListener;
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }

    }

    /**
     * Builds the join point data for onClick once, from the static block.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("AudioDetailDescBoardFragment.java", AudioDetailDescBoardFragment$2.class);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailDescBoardFragment$2", "android.view.View", "v", "", "void"), 108);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] closureState = new Object[]{this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = (new AudioDetailDescBoardFragment$2$AjcClosure1(closureState)).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // Looked up by reflection on first click and cached afterwards.
            if (annotation == null) {
                annotation = AudioDetailDescBoardFragment$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }

            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Throwables from the aspect propagate unchanged, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
