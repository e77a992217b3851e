package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the jump label. notifyScrollListener runs only through MediaPlayAspect, which
 * receives the click-sound annotation.
 */
public class PictureDetailDescBoardFragment$3 implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickJoinPoint = null;
    public static Annotation onClickAnnotation;

    public final PictureDetailDescBoardFragment fragment;

    public PictureDetailDescBoardFragment$3(PictureDetailDescBoardFragment fragment) {
        this.fragment = fragment;
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint e = Factory.makeJP(onClickJoinPoint, this, this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            // This order must match the indexes read in the closure's run.
            Object[] state = new Object[]{this, v, e};
            ProceedingJoinPoint envelope = new PictureDetailDescBoardFragment$3$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotationList = onClickAnnotation;
            if (annotationList == null) {
                // The first click looks up the annotation by reflection, and later clicks reuse
                // it.
                annotationList = PictureDetailDescBoardFragment$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotationList;
            }
            aspectOf.playApplySound(envelope, (MediaPlayApply) annotationList);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void notifyScrollListener(PictureDetailDescBoardFragment$3 click3, View v, JoinPoint e) {
        // scrollListener may be unset, and then the click does nothing after the sound.
        if (click3.fragment.scrollListener != null) {
            click3.fragment.scrollListener.onScrolled();
        }
    }

    public static void onClickInit() {
        Factory factory = new Factory("PictureDetailDescBoardFragment.java", PictureDetailDescBoardFragment$3.class);
        // The static initializer builds this once, so it exists before the first click.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailDescBoardFragment$3", "android.view.View", "v", "", "void"), 140);
    }

    static {
        onClickInit();
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
