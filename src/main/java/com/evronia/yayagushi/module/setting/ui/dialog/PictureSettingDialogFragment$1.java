package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Lock button listener. A click plays the default click sound through MediaPlayAspect, then locks
 * and dismisses the panel.
 */
public class PictureSettingDialogFragment$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart staticPart = null;
    public static Annotation annotation;
    public final PictureSettingDialogFragment this$0;

    static {
        // staticPart must be set before the first onClick.
        initFactory();
    }

    public static void initFactory() {
        Factory factory = new Factory("PictureSettingDialogFragment.java", PictureSettingDialogFragment$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment$1", "android.view.View", "v", "", "void"), 108);
    }

    public PictureSettingDialogFragment$1(PictureSettingDialogFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The annotation only takes effect through this call into MediaPlayAspect; the real
            // click work is in invokeClick.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PictureSettingDialogFragment$1$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648);
            // Reflection runs on the first click only; later clicks reuse the cached annotation.
            Annotation annotation = PictureSettingDialogFragment$1.annotation;
            if (annotation == null) {
                annotation = PictureSettingDialogFragment$1.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                PictureSettingDialogFragment$1.annotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The click body: posts the lock event and dismisses the panel.
     */
    public static final void invokeClick(PictureSettingDialogFragment$1 wrapper, View view, JoinPoint joinPoint) {
        PictureSettingDialogFragment pictureSettingDialogFragment = wrapper.this$0;
        pictureSettingDialogFragment.lockAndDismiss();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
