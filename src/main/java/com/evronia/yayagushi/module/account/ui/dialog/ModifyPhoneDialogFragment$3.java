package com.evronia.yayagushi.module.account.ui.dialog;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the confirm button. Each click passes through MediaPlayAspect.playApplySound with a
 * closure ending in handleClick, and from there in submitModifyPhone.
 */
public class ModifyPhoneDialogFragment$3 implements BtnPressShapeLayout.OnBtnClickListener {
    public static JoinPoint.StaticPart onBtnClickPart = null;
    public static Annotation mediaPlayAnnotation;
    public final ModifyPhoneDialogFragment fragment;

    public ModifyPhoneDialogFragment$3(ModifyPhoneDialogFragment modifyPhoneDialogFragment) {
        this.fragment = modifyPhoneDialogFragment;
    }

    /**
     * The real click body. The join point argument is not read.
     */
    public static final void handleClick(ModifyPhoneDialogFragment$3 listener, JoinPoint joinPoint) {
        ModifyPhoneDialogFragment.submitFromClick(listener.fragment);
    }

    static {
        // Creates the static join point once when the class loads, before the first click.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ModifyPhoneDialogFragment.java", ModifyPhoneDialogFragment$3.class);
        onBtnClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.dialog.ModifyPhoneDialogFragment$3", "", "", "", "void"), 101);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onBtnClick() {
        try {
            JoinPoint makeJP = Factory.makeJP(onBtnClickPart, this, this);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = new Object[]{this, makeJP};
            ProceedingJoinPoint proceedingJoinPoint = new ModifyPhoneDialogFragment$3$AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            if (annotation == null) {
                // Fetched reflectively once and then cached. Repeated lookups give the same
                // annotation, so concurrent first clicks only duplicate the work.
                annotation = ModifyPhoneDialogFragment$3.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions, such as one from the reflective lookup, escape unchecked because
            // onBtnClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
