package com.evronia.yayagushi.module.detail.ui.view;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class PlayClickListener implements View.OnClickListener {

    final DetailMainBoard owner;
    private static JoinPoint.StaticPart joinPoint = null;
    private static Annotation annotation;

    private static void initJoinPoint() {
        Factory factory = new Factory("DetailMainBoard.java", PlayClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.view.PlayClickListener", "android.view.View", "v", "", "void"), 71);
    }

    PlayClickListener(DetailMainBoard detailMainBoard) {
        this.owner = detailMainBoard;
    }

    static void handleClick(PlayClickListener obj, View view, JoinPoint joinPoint) {
        obj.owner.checkCopyright();
    }

    @Override
    @MediaPlayApply("click3.mp3")
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648);
            // The first click reads the annotation through reflection and stores it in the static
            // field, so later clicks skip the lookup.
            Annotation playAnnotation = annotation;
            if (playAnnotation == null) {
                // cache the annotation read reflectively from onClick
                playAnnotation = PlayClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                annotation = playAnnotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) playAnnotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged,
        // checked or not; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // Runs once at class load, so joinPoint is set before any onClick can build a join point
        // from it.
        initJoinPoint();
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] closureState = this.state;
            // State holds the listener, view and join point in the order onClick packed them.
            PlayClickListener.handleClick((PlayClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
            return null;
        }
    }
}
