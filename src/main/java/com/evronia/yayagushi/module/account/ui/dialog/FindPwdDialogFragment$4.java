package com.evronia.yayagushi.module.account.ui.dialog;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the confirm button. Each click goes through MediaPlayAspect.playApplySound, which
 * receives a closure ending in handleClick and so in submitFindPwd.
 */
public class FindPwdDialogFragment$4 implements BtnPressShapeLayout.OnBtnClickListener {
    public static JoinPoint.StaticPart onBtnClickPart = null;
    public static Annotation mediaPlayAnnotation;
    public final FindPwdDialogFragment fragment;

    public FindPwdDialogFragment$4(FindPwdDialogFragment findPwdDialogFragment) {
        this.fragment = findPwdDialogFragment;
    }

    /**
     * The actual click body. The join point is not read.
     */
    public static final void handleClick(FindPwdDialogFragment$4 listener, JoinPoint joinPoint) {
        FindPwdDialogFragment.submitFromClick(listener.fragment);
    }

    static {
        // Builds the static join point once at class load, before any click can happen.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("FindPwdDialogFragment.java", FindPwdDialogFragment$4.class);
        onBtnClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.account.ui.dialog.FindPwdDialogFragment$4", "", "", "", "void"), 109);
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onBtnClick() {
        try {
            JoinPoint makeJP = Factory.makeJP(onBtnClickPart, this, this);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = new Object[]{this, makeJP};
            ProceedingJoinPoint proceedingJoinPoint = new FindPwdDialogFragment$4$AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = mediaPlayAnnotation;
            if (annotation == null) {
                // Looked up once and cached. Every lookup returns the same annotation, so a race
                // only repeats the work.
                annotation = FindPwdDialogFragment$4.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                mediaPlayAnnotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions, including those from the reflective lookup, are rethrown
            // unchecked because onBtnClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
