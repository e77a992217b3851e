package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-button handler. It dismisses only when MediaPlayAspect proceeds.
 */
public class RegisterRewardDialogFragment$1  implements View.OnClickListener{
    static {
        // Static initializers run in text order. Giving pointcutPart an initializer would wipe the
        // value set here.
        initPointcut();
    }
    public final RegisterRewardDialogFragment fragment;
    public RegisterRewardDialogFragment$1(RegisterRewardDialogFragment ref){
        fragment = ref;
    }
    public static void initPointcut(){
        Factory fac = new Factory("RegisterRewardDialogFragment.java",RegisterRewardDialogFragment$1.class);
        pointcutPart = fac.makeSJP("method-execution",fac.makeMethodSig("1","onClick","com.evronia.yayagushi.module.account.ui.dialog.RegisterRewardDialogFragment$1","android.view.View","v","","void"
        ),58);
    }

    public static JoinPoint.StaticPart pointcutPart;
    /**
     * This is a static cache shared by all instances. Concurrent first clicks only repeat the
     * reflective lookup.
     */
    public static Annotation annotationCache;

    public static final void dismissDialog(RegisterRewardDialogFragment$1 ref,View v,JoinPoint joinPoint){
        ref.fragment.dismiss();
    }

    @MediaPlayApply(value = "btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint jPoint = Factory.makeJP(pointcutPart,this,this,v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = new Object[]{this,v,jPoint};
            // The array order {this, v, jPoint} must match the indexes read in the closure's
            // run().
            ProceedingJoinPoint aProceedingJoinpoint = new RegisterRewardDialogFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = annotationCache;
            if (annotation == null){
                annotation = RegisterRewardDialogFragment$1.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                annotationCache = annotation;
            }
            aspect.playApplySound(aProceedingJoinpoint,(MediaPlayApply)annotation);

        } catch (Throwable t){
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast is erased, so any Throwable, checked ones included, propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
