package com.evronia.yayagushi.module.account.ui.dialog;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirm-button listener. Each click passes through MediaPlayAspect, and the closure it proceeds
 * with ends in bindPhone.
 */
public class BindPhoneDialogFragment$3 implements BtnPressShapeLayout.OnBtnClickListener {
    public static JoinPoint.StaticPart onBtnClickStaticPart = null;
    public static Annotation onBtnClickAnnotation;
    public final BindPhoneDialogFragment fragment;

    public BindPhoneDialogFragment$3(BindPhoneDialogFragment bindPhoneDialogFragment) {
        this.fragment = bindPhoneDialogFragment;
    }

    static {
        initStaticParts();
    }

    /**
     * Describes onBtnClick as the join point handed to the aspect. It runs once, from the static
     * initializer.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("BindPhoneDialogFragment.java", BindPhoneDialogFragment$3.class);
        onBtnClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.dialog.BindPhoneDialogFragment$3", "", "", "", "void"), 103);
    }

    public static final void invokeBindPhone(BindPhoneDialogFragment$3 listener, JoinPoint joinPoint) {
        BindPhoneDialogFragment.triggerBindPhone(listener.fragment);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onBtnClick() {
        try {
            // Routes the click through MediaPlayAspect with this method's MediaPlayApply annotation.
            JoinPoint joinPoint = Factory.makeJP(onBtnClickStaticPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new BindPhoneDialogFragment$3$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = onBtnClickAnnotation;
            if (annotation == null) {
                // Looked up by reflection on the first click and cached, so the aspect always gets
                // this method's MediaPlayApply value.
                annotation = BindPhoneDialogFragment$3.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                onBtnClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked throwables from the aspect propagate unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
