/*
 * Confirm-button listener for the exit dialog; its body, which shuts the home screen down, is run
 * through MediaPlayAspect the same way as the cancel listener's. onClick packs this listener, the
 * dialog and a join point made from the static part into a HomeActivity$8$AjcClosure1. It passes
 * the linked closure, with the cached MediaPlayApply annotation, to playApplySound, and the
 * closure calls confirmExit. confirmExit reaches the activity through the activity field set in
 * the constructor.
 */
package com.evronia.yayagushi.module.home.ui;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AppUserTimeHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeActivity$8 implements CustomDialogFragment.OnConfirmClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static Annotation onClickAnnotation;
    final HomeActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HomeActivity.java", HomeActivity$8.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.home.ui.HomeActivity$8", "com.evronia.yayagushi.view.dialog.CustomDialogFragment", "dialog", "", "void"), 391);
    }

    HomeActivity$8(HomeActivity activity) {
        this.activity = activity;
    }

    static final void confirmExit(HomeActivity$8 listener, CustomDialogFragment dialog, JoinPoint joinPoint) {
        // A click that Utils.isRapidClick reports as rapid does nothing, so the dialog stays open
        // and the activity keeps running.
        if (!Utils.isRapidClick()) {
            // Unbinding the usage timer and sending the close broadcast both use the activity, so
            // they come before finish; the dismiss comes last.
            AppUserTimeHelper.getInstance().unbindFromService(listener.activity);
            listener.activity.sendCloseMediaBroadcast();
            System.gc();
            listener.activity.finish();
            dialog.dismiss();
        }
    }

    @Override // com.evronia.yayagushi.view.dialog.CustomDialogFragment.OnConfirmClickListener
    @MediaPlayApply(sound = "click3.mp3")
    public void onClick(CustomDialogFragment dialog) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, dialog);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The order here must match the casts in HomeActivity$8$AjcClosure1.run.
            Object[] args = {this, dialog, joinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint = new HomeActivity$8$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // The reflective lookup runs only while the static cache is empty, so normally
                // just on the first click.
                annotation = HomeActivity$8.class.getDeclaredMethod("onClick", CustomDialogFragment.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
