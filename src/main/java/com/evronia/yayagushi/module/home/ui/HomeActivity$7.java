/*
 * Cancel-button listener for the exit dialog, whose click body (dismissing the dialog) is run
 * through MediaPlayAspect instead of directly. onClick builds a join point from the static part
 * prepared in the static block. It packs this listener, the dialog and that join point into a
 * HomeActivity$7$AjcClosure1 and hands the linked closure, with the method's MediaPlayApply
 * annotation, to playApplySound. The closure calls dismissDialog when it is run.
 */
package com.evronia.yayagushi.module.home.ui;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeActivity$7 implements CustomDialogFragment.OnCancelClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static Annotation onClickAnnotation;
    final HomeActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HomeActivity.java", HomeActivity$7.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.HomeActivity$7", "com.evronia.yayagushi.view.dialog.CustomDialogFragment", "dialog", "", "void"), 404);
    }

    HomeActivity$7(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Body of the click, called from the closure's run with the state array cast back as listener,
     * dialog and join point.
     */
    static final void dismissDialog(HomeActivity$7 listener, CustomDialogFragment dialog, JoinPoint joinPoint) {
        dialog.dismiss();
    }

    @Override // com.evronia.yayagushi.view.dialog.CustomDialogFragment.OnCancelClickListener
    @MediaPlayApply(sound = "click3.mp3")
    public void onClick(CustomDialogFragment dialog) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, dialog);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The order here must match the casts in HomeActivity$7$AjcClosure1.run, otherwise run
            // fails with a ClassCastException.
            Object[] args = {this, dialog, joinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint = new HomeActivity$7$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection on the first click and kept in the static field
            // for every later click.
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = HomeActivity$7.class.getDeclaredMethod("onClick", CustomDialogFragment.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable unchanged, checked ones included; its
            // RuntimeException return value is never produced and only lets this line use throw.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
