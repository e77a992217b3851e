package com.evronia.yayagushi.module.account.ui.dialog;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirm-button listener. Each click goes through MediaPlayAspect with the sound named in
 * MediaPlayApply, then on to resetPassword.
 */
public class ModifyPwdDialogFragment$3 implements BtnPressShapeLayout.OnBtnClickListener {
    public static JoinPoint.StaticPart onBtnClickStaticPart = null;
    public static Annotation onBtnClickAnnotation;
    public final ModifyPwdDialogFragment fragment;

    static {
        // Builds the static join point description once per class load, before any click.
        initJoinPoints();
    }

    public ModifyPwdDialogFragment$3(ModifyPwdDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ModifyPwdDialogFragment.java", ModifyPwdDialogFragment$3.class);
        onBtnClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBtnClick",
                        "com.evronia.yayagushi.module.account.ui.dialog.ModifyPwdDialogFragment$3", "", "", "", "void"), 143);
    }

    /**
     * The actual click body. It is reached only through AjcClosure1 when the aspect proceeds the
     * join point.
     */
    public static final void onBtnClickBody(ModifyPwdDialogFragment$3 listener, JoinPoint joinPoint) {
        listener.fragment.resetPassword();
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onBtnClick() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onBtnClickStaticPart, this, this);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new ModifyPwdDialogFragment$3$AjcClosure1(new Object[]{
                this, joinPoint
            }).linkClosureAndJoinPoint(69648);
            // The reflective lookup happens once. The annotation is then cached in a static field
            // for later clicks.
            Annotation annotation = onBtnClickAnnotation;
            if (annotation == null) {
                annotation = ModifyPwdDialogFragment$3.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                onBtnClickAnnotation = annotation;
            }
            mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply)annotation);
        } catch (Throwable throwable) {
            // Rethrows checked throwables unwrapped, since onBtnClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
