package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the confirm button. It forwards to submit() only when MediaPlayAspect
 * proceeds.
 */
public class PhoneCodeDialogFragment$3 implements View.OnClickListener{
    static {
        // This runs before the field below is reached. The field has no initializer, so the value
        // set here survives.
        initPointcut();
    }
    public final PhoneCodeDialogFragment fragment;
    public PhoneCodeDialogFragment$3(PhoneCodeDialogFragment ref){
        this.fragment = ref;
    }

    public static void initPointcut() {
        Factory factory = new Factory("PhoneCodeDialogFragment.java", PhoneCodeDialogFragment$3.class);
        pointcutPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.dialog.PhoneCodeDialogFragment$3", "android.view.View", "v", "", "void"), 129);
    }

    public static JoinPoint.StaticPart pointcutPart;
    public static final void submitOnClick(PhoneCodeDialogFragment$3 ref,View v, JoinPoint joinPoint){
        PhoneCodeDialogFragment.submitFor(ref.fragment);
    }

    /**
     * This is a static cache shared by all instances. Concurrent first clicks only repeat the
     * reflective lookup.
     */
    public static Annotation annotationCache;

    @MediaPlayApply(value = "btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcutPart,this,this,v);
            MediaPlayAspect aspOf = MediaPlayAspect.aspectOf();
            Object[] aAgs = new Object[]{this,v,joinPoint};
            // The array order {this, v, joinPoint} must match the indexes read in the closure's
            // run().
            ProceedingJoinPoint proceedingJoinPoint = new PhoneCodeDialogFragment$3$AjcClosure1(aAgs).linkClosureAndJoinPoint(69648);
            Annotation annotation = annotationCache;
            if (annotation == null){
                annotation = PhoneCodeDialogFragment$3.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                annotationCache = annotation;
            }
            aspOf.playApplySound(proceedingJoinPoint,(MediaPlayApply)annotation);
        } catch (Throwable t){
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast is erased, so any Throwable, checked ones included, propagates unchanged
     * without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
