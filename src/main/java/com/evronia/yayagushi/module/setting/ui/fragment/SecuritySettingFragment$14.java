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
 * Click listener for the phone row. It opens the modify password dialog with mode 1 and the user's
 * current phone number.
 */
public class SecuritySettingFragment$14 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static Annotation ajc$anno$0;
    public final SecuritySettingFragment fragment;

    static {
        ajc$preClinit();
    }

    public SecuritySettingFragment$14(SecuritySettingFragment securitySettingFragment) {
        this.fragment = securitySettingFragment;


    }

    /**
     * Built once from the static block. It describes onClick(View) for the click-sound advice.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("SecuritySettingFragment.java", SecuritySettingFragment$14.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment$14", "android.view.View", "v", "", "void"), 458);
    }

    /**
     * The dialog goes on the fragment's child fragment manager, so it is tied to the fragment.
     */
    public static final void showBindPhoneDialog(SecuritySettingFragment$14 listener, View v, JoinPoint joinPoint) {
        DialogFragmentManager.showModifyPwdDialog(listener.fragment.getChildFragmentManager(), 1, AccountHelper.getUserInfo().phone, "");
    }

    @Override // android.view.View.OnClickListener
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {this, v, makeJP};
            ProceedingJoinPoint proceedingJoinPoint = new SecuritySettingFragment$14$AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = SecuritySettingFragment$14.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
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
