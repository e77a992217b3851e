package com.evronia.yayagushi.base.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-icon listener. Each click goes through MediaPlayAspect.playApplySound with the
 * MediaPlayApply annotation. The dismissal lives in onClickBody, reached only through the closure.
 */
public class BaseCloseDialogFragment$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint = null;
    public static Annotation onClickAnnotation;

    public final BaseCloseDialogFragment fragment;

    static {
        // The static join point must exist before the first onClick uses it.
        ajc$preClinit();
    }

    // Builds the static join point describing onClick for the aspect
    public static void ajc$preClinit() {
        Factory factory = new Factory("BaseCloseDialogFragment.java", BaseCloseDialogFragment$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.base.dialog.BaseCloseDialogFragment$1", "android.view.View", "view", "", "void"), 33);
    }

    public BaseCloseDialogFragment$1(BaseCloseDialogFragment baseCloseDialogFragment) {
        this.fragment = baseCloseDialogFragment;
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View view) {
        try{
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] objects = new Object[]{this, view, joinPoint};
            ProceedingJoinPoint jp = new BaseCloseDialogFragment$1$AjcClosure1(objects).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection once and cached in a static field.
            // Concurrent first clicks would only repeat the lookup.
            Annotation anno$0 = onClickAnnotation;
            if (anno$0 == null) {
                anno$0 = BaseCloseDialogFragment$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                onClickAnnotation = anno$0;
            }
            aspect.playApplySound(jp, (MediaPlayApply) anno$0);
        }catch (Throwable e){
            // Any Throwable, including checked ones from getDeclaredMethod, is rethrown unchanged
            // rather than wrapped.
            throw rethrow(e);
        }
    }

    // Original click body, run by the aspect through the closure
    public static final void onClickBody(BaseCloseDialogFragment$1 listener, View view, JoinPoint joinPoint) {
        // This runs only if playApplySound proceeds the join point, so whether the fragment
        // dismisses depends on that aspect.
        listener.fragment.dismiss();
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause. The return type
     * exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
