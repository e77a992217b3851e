package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import dalsanex.ixrovik.lib.picverifycode.PicVerifyCodeFragment;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.WebViewJSUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the code timer. Its body runs only when MediaPlayAspect proceeds.
 */
public class PhoneCodeDialogFragment$2 implements View.OnClickListener{
    public final PhoneCodeDialogFragment fragment;
    public PhoneCodeDialogFragment$2(PhoneCodeDialogFragment ref){
        fragment = ref;
    }

    static {
        // Static initializers run in text order. Giving pointcutPart an initializer such as null
        // would wipe the value set here.
        initPointcut();
    }

    public static void initPointcut() {
        Factory fac = new Factory("PhoneCodeDialogFragment.java",PhoneCodeDialogFragment$2.class);
        pointcutPart = fac.makeSJP("method-execution",fac.makeMethodSig("1","onClick","com.evronia.yayagushi.module.account.ui.dialog.PhoneCodeDialogFragment$2","android.view.View","v","",
"void"),109);

    }

    public static JoinPoint.StaticPart pointcutPart;
    public static Annotation annotationCache;
    /**
     * Opens the picture captcha only for a valid phone, an attached activity and a non-rapid
     * click. The result arrives through the callback registered in onActivityCreated.
     */
    public static final void handleClick(PhoneCodeDialogFragment$2 ref,View v, JoinPoint joinPoint) {

        if (!Utils.isRapidClick() && PhoneCodeDialogFragment.isPhoneValidOf(ref.fragment) && ref.fragment.getActivity() != null) {
            PicVerifyCodeFragment.Builder builder = new PicVerifyCodeFragment.Builder();
            builder.setUrl(MainCfg.captchaUrl);
            builder.setUa(WebViewJSUtil.getUserAgentSuffix(ref.fragment.getActivity()));
            builder.setJsBridge("_YayaJSBridge", "YayaJSBridge");
            // Must stay equal to the 3 checked in the fragment's captcha callback.
            builder.setRequestCode(3);
            builder.build().show(ref.fragment.getActivity().getSupportFragmentManager(), "PicVerifyCodeFragment");
        }
    }

    /**
     * The annotation's value names the sound file the aspect plays for this click.
     */
    @MediaPlayApply(value = "btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcutPart,this,this,v);
            MediaPlayAspect aspect1 = MediaPlayAspect.aspectOf();
            Object[] aArgs = new Object[]{this,v,joinPoint};
            // The array order {this, v, joinPoint} must match the indexes read in the closure's
            // run().
            ProceedingJoinPoint aProceedingJoinPoint = new PhoneCodeDialogFragment$2$AjcClosure1(aArgs).linkClosureAndJoinPoint(69648);
            // This is a static cache shared by all instances. Concurrent first clicks only repeat
            // the reflective lookup.
            Annotation annotation = annotationCache;
            if (annotation == null){
                annotation = PhoneCodeDialogFragment$2.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                annotationCache = annotation;

            }
            aspect1.playApplySound(aProceedingJoinPoint,(MediaPlayApply)annotation);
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
