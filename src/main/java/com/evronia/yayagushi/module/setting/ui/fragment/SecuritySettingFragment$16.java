package com.evronia.yayagushi.module.setting.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the WeChat row. It opens the WeChat bind dialog.
 */
public class SecuritySettingFragment$16 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static Annotation ajc$anno$0;
    public final SecuritySettingFragment fragment;

    static {
        ajc$preClinit();
    }

    public SecuritySettingFragment$16(SecuritySettingFragment securitySettingFragment) {
        this.fragment = securitySettingFragment;


    }

    /**
     * Built once from the static block. It describes onClick(View) for the click-sound advice.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("SecuritySettingFragment.java", SecuritySettingFragment$16.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment$16", "android.view.View", "v", "", "void"), 474);
    }

    public static final void showWxToggleDialog(SecuritySettingFragment$16 listener, View v, JoinPoint joinPoint) {
        // Passes 1 when no phone is bound and 0 when one is, read at click time.
        DialogFragmentManager.showUnbindThirdDialog(listener.fragment.getChildFragmentManager(), !AccountHelper.getUserInfo().isBindPhone() ? 1 : 0);
    }

    @Override // android.view.View.OnClickListener
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {this, v, makeJP};
            ProceedingJoinPoint proceedingJoinPoint = new SecuritySettingFragment$16$AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = SecuritySettingFragment$16.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
