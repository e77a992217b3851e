package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Download click listener, wrapped by the aspect the same way as the loop-mode listener. The body
 * is in onClickAdvice.
 */
public class AudioSettingDialogFragment$2 implements View.OnClickListener {
    public static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
    public static Annotation ajc$anno$0;
    public final AudioSettingDialogFragment fragment;

    static {
        ajc$preClinit();
    }

    public AudioSettingDialogFragment$2(AudioSettingDialogFragment audioSettingDialogFragment) {
        this.fragment = audioSettingDialogFragment;
    }

    /**
     * Runs in the static initializer so that ajc$tjp_0 is set before any onClick reads it in
     * makeJP.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("AudioSettingDialogFragment.java", AudioSettingDialogFragment$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.AudioSettingDialogFragment$2", "android.view.View", "v", "", "void"), 52);
    }

    /**
     * Does nothing when the activity is invalid. Download is refused with a toast when
     * isXiaoDuChannel() holds and isAccessAllowedForSet accepts the set. Otherwise the safe lock
     * must be passed before the download dialog opens.
     */
    public static final void onClickAdvice(AudioSettingDialogFragment$2 listener, View v, JoinPoint joinPoint) {
        if (!Utils.isActivityGone(listener.fragment.getActivity())) {
            if (UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowedForSet(listener.fragment.resourceSet)) {
                ToastUtil.showCustomToast(listener.fragment.getString(R.string.toast_nonsupport_download));
            } else {
                // The fragment tag is SafeLockFragment's canonical class name.
                SafeLockFragment.newInstance(new AudioSettingDialogFragment$2$1(listener)).show(listener.fragment.getActivity().getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
            }
        }
    }

    @Override
    @MediaPlayApply({"btn_default_click_voice.mp3"})
    public void onClick(View v) {
        try {
            JoinPoint state = Factory.makeJP(ajc$tjp_0, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The array order must match the indexes read back in AjcClosure1.run.
            ProceedingJoinPoint closure = new AudioSettingDialogFragment$2$AjcClosure1(new Object[]{this, v, state}).linkClosureAndJoinPoint(69648);
            // The annotation is looked up once and cached
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = AudioSettingDialogFragment$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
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
