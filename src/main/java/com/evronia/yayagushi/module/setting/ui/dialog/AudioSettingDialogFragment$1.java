package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Loop-mode click listener. onClick passes its body to MediaPlayAspect.playApplySound as a
 * closure, along with the MediaPlayApply annotation naming the sound file.
 */
public class AudioSettingDialogFragment$1 implements View.OnClickListener {
    public static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
    public static Annotation ajc$anno$0;
    public final AudioSettingDialogFragment fragment;

    static {
        ajc$preClinit();
    }

    public AudioSettingDialogFragment$1(AudioSettingDialogFragment audioSettingDialogFragment) {
        this.fragment = audioSettingDialogFragment;
    }

    /**
     * Runs in the static initializer so that ajc$tjp_0 is set before any onClick reads it in
     * makeJP.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("AudioSettingDialogFragment.java", AudioSettingDialogFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.AudioSettingDialogFragment$1", "android.view.View", "v", "", "void"), 45);
    }

    /**
     * The real click body. It runs only when the aspect proceeds the closure.
     */
    public static final void onClickAdvice(AudioSettingDialogFragment$1 listener, View v, JoinPoint joinPoint) {
        AudioSettingDialogFragment.toggleLoopModeFor(listener.fragment);
    }

    @Override
    @MediaPlayApply({"btn_default_click_voice.mp3"})
    public void onClick(View v) {
        try {
            JoinPoint state = Factory.makeJP(ajc$tjp_0, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The array order must match the indexes read back in AjcClosure1.run.
            ProceedingJoinPoint closure = new AudioSettingDialogFragment$1$AjcClosure1(new Object[]{this, v, state}).linkClosureAndJoinPoint(69648);
            // The annotation is looked up once and cached
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = AudioSettingDialogFragment$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation;
            }
            aspect.playApplySound(closure, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked type parameter lets checked throwables from the aspect or from
     * getDeclaredMethod propagate unwrapped, with their original type.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
