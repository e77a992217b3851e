package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.UMengChannelUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Account-link handler. It runs only when MediaPlayAspect proceeds.
 */
public class RegisterRewardDialogFragment$2 implements View.OnClickListener{
    static {
        // Static initializers run in text order. Giving pointcutPart an initializer would wipe the
        // value set here.
        initPointcut();
    }
    public final RegisterRewardDialogFragment fragment;
    public RegisterRewardDialogFragment$2(RegisterRewardDialogFragment ref){
        this.fragment = ref;
    }
    public static void initPointcut(){
        Factory fac = new Factory("RegisterRewardDialogFragment.java",RegisterRewardDialogFragment$2.class);
        pointcutPart = fac.makeSJP("method-execution",fac.makeMethodSig("1","onClick",
                "com.evronia.yayagushi.module.account.ui.dialog.RegisterRewardDialogFragment$2"
        ,"android.view.View","v","","void"),65);
    }

    public static JoinPoint.StaticPart pointcutPart;
    public static final void openBotOrJump(RegisterRewardDialogFragment$2 ref,View v,JoinPoint joinPoint){
        // On the XiaoDu channel the bot SDK is released instead of navigating. The dialog is
        // dismissed on both branches.
        if (UMengChannelUtil.isXiaoDuChannel()){
            BotSdkHelper.getInstance().release();
        } else {
            JumpUtils.getInstance().newParameterValueForType(34).start(ref.fragment.getActivity());
        }
        ref.fragment.dismiss();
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
            JoinPoint jPoint = Factory.makeJP(pointcutPart,this,this,v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] args = new Object[]{this,v,jPoint};
            // The array order {this, v, jPoint} must match the indexes read in the closure's
            // run().
            ProceedingJoinPoint aProceedingJoinpoint = new RegisterRewardDialogFragment$2$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = annotationCache;
            if (annotation == null){
                annotation = RegisterRewardDialogFragment$2.class.getDeclaredMethod("onClick",new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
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
