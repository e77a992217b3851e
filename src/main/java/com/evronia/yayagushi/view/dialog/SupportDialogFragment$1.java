package com.evronia.yayagushi.view.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SupportDialogFragment$1 implements View.OnClickListener {

    /**
     * The dialog whose confirm listener this click triggers.
     */
    final SupportDialogFragment dialog;

    private static JoinPoint.StaticPart clickJoinPoint = null;
    private static Annotation clickAnnotation;


    SupportDialogFragment$1(SupportDialogFragment dialog) {
        this.dialog = dialog;
    }

    static final void dispatchConfirmClick(SupportDialogFragment$1 listener,
                                           final View v, JoinPoint joinPoint) {
        // A missing confirm listener makes the tap a no-op.
        if (listener.dialog.confirmClickListener != null) {
            listener.dialog.confirmClickListener.onClick(listener.dialog);
        }
    }

    static {
        // Built once per class load; every click reuses this static part.
        Factory factory = new Factory("SupportDialogFragment.java", SupportDialogFragment$1.class);
        clickJoinPoint = factory
                .makeSJP("method-execution", factory
                        .makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.dialog.SupportDialogFragment$1", "android.view.View", "v", "", "void"), 36);

    }

    // Routes the click through MediaPlayAspect together with this method's MediaPlayApply annotation
    @Override
    @MediaPlayApply(value = "click3.mp3")
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            // The closure carries this, v and the join point in the order AjcClosure1.run reads
            // them.
            ProceedingJoinPoint linkClosureAndJoinPoint =
                    new SupportDialogFragment$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // Resolved by reflection on the first click only and then cached; a repeated lookup on
            // concurrent first clicks yields the same annotation.
            if (annotation == null) {
                annotation = SupportDialogFragment$1.class.
                        getDeclaredMethod("onClick", View.class).
                        getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions, such as NoSuchMethodException from getDeclaredMethod, pass out
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
