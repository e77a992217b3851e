package com.evronia.yayagushi.module.logo.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.MainCfg;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Second link of the three-link layout, used when cancel is shown. A click goes through
 * MediaPlayAspect with the MediaPlayApply sound; handleClick runs only if the aspect proceeds the
 * join point.
 */
public class StateTermsDialogFragment$5 implements android.view.View.OnClickListener {

    public final StateTermsDialogFragment fragment;

    public StateTermsDialogFragment$5(final StateTermsDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs once from the static block, so every click reuses the same static join point.
     */
    public static void initStaticPart() {
        Factory factory = new Factory("StateTermsDialogFragment.java", StateTermsDialogFragment$5.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.logo.ui.fragment.StateTermsDialogFragment$5", "android.view.View", "v", "", "void"), 94);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(android.view.View v) {
        // Runs handleClick through MediaPlayAspect with this method's MediaPlayApply annotation.
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            StateTermsDialogFragment$5$AjcClosure1 linkClosure = new StateTermsDialogFragment$5$AjcClosure1(new Object[]{this, v, joinPoint});
            ProceedingJoinPoint joinPointC = linkClosure.linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection on the first click and cached in the static
            // field. Renaming onClick or changing its parameter makes getDeclaredMethod fail, and
            // rethrow passes the error on.
            MediaPlayApply annotation = (MediaPlayApply)onClickAnnotation;
            if (annotation == null) {
                java.lang.reflect.Method method = StateTermsDialogFragment$5.class.getDeclaredMethod("onClick", View.class);
                onClickAnnotation = annotation = method.getAnnotation(MediaPlayApply.class);
            }
            aspect.playApplySound(joinPointC, annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws any Throwable unchanged, checked ones included, without wrapping it; the return type
     * only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Opens MainCfg.privacyUrl, titled with user_login_privacy.
     */
    public static final void handleClick(StateTermsDialogFragment$5 listener, View v, JoinPoint joinPoint) {
        StateTermsDialogFragment.openWebView(listener.fragment, MainCfg.privacyUrl, listener.fragment.getString(R.string.user_login_privacy));
    }

    public static Annotation onClickAnnotation;

    public static JoinPoint.StaticPart staticPart;

    static {
        initStaticPart();
    }
}
