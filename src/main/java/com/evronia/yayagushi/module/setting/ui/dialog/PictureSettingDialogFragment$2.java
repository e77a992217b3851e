package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.flip.event.AutoFlipEvent;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Auto-flip button listener that flips the "picture_auto_flip" preference.
 */
public class PictureSettingDialogFragment$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart staticPart = null;
    public static Annotation annotation;
    public final PictureSettingDialogFragment this$0;

    public static void initFactory() {
        Factory factory = new Factory("PictureSettingDialogFragment.java", PictureSettingDialogFragment$2.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment$2", "android.view.View", "v", "", "void"), 116);
    }

    static {
        initFactory();
    }

    public PictureSettingDialogFragment$2(PictureSettingDialogFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PictureSettingDialogFragment$2$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648);
            // Reflection runs on the first click only; later clicks reuse the cached annotation.
            Annotation annotation = PictureSettingDialogFragment$2.annotation;
            if (annotation == null) {
                annotation = PictureSettingDialogFragment$2.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                PictureSettingDialogFragment$2.annotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rapid repeat taps are ignored so one tap cannot flip the setting twice.
     */
    public static final void invokeClick(PictureSettingDialogFragment$2 listener, View view, JoinPoint joinPoint) {
        if (!Utils.isRapidClick()) {
            boolean autoFlip;
            // Takes the inverse of the stored value; a missing value counts as true, so the first
            // tap turns auto flip off.
            if (!PreferencesUtil.getInstance(listener.this$0.getActivity()).getBooleanOr("picture_auto_flip", true)) {
                autoFlip = true;
            } else {
                autoFlip = false;
            }
            // The icon, the stored preference, the toast and the AutoFlipEvent all use the same
            // new value.
            PictureSettingDialogFragment.applyAutoFlip(listener.this$0, autoFlip);
            PreferencesUtil.getInstance(listener.this$0.getActivity()).putBoolean2("picture_auto_flip", autoFlip);
            ToastUtil.showCustomToast(listener.this$0.getString(autoFlip ? R.string.setting_panel_flip_auto_tips : R.string.setting_panel_flip_hand_tips));
            EventBus.getDefault().post(new AutoFlipEvent(autoFlip));
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
