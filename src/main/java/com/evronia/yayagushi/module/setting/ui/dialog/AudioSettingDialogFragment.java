/*
 * Sets up a settings dialog for media playback: it drops the flip, lock and listen-picture entries
 * from the shared panel and wires the loop and download entries. Loop taps switch the media
 * player's retry count between 1 and 2, mirror it in MainApplication.mode, toast the new mode and
 * refresh the icon. Download taps either toast that downloading is unsupported or ask for a
 * safe-lock unlock, then open the chapter download dialog. Both click listeners route onClick
 * through MediaPlayAspect with their click-sound annotation, and the real work runs only when the
 * aspect proceeds the closure.
 */
package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.fragment.DownloadChapterDialogFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class AudioSettingDialogFragment extends BaseSettingDialogFragment {

    /**
     * A static bridge that the loop listener's advice uses to reach the instance method.
     */
    public static void toggleLoopModeFor(AudioSettingDialogFragment fragment) {
        fragment.toggleLoopMode();
    }

    /**
     * Use this instead of the constructor: resourceSet and resourceDetail are assigned only here,
     * and the download path reads both.
     */
    public static AudioSettingDialogFragment newInstance(ResourceDetailSet resourceDetailSet) {
        AudioSettingDialogFragment audioSettingDialogFragment = new AudioSettingDialogFragment();
        audioSettingDialogFragment.resourceSet = resourceDetailSet;
        audioSettingDialogFragment.resourceDetail = resourceDetailSet.getResourceDetail();
        return audioSettingDialogFragment;
    }

    @Override
    public void initExtraViews() {
        // These entries are removed from the shared panel, leaving loop and download among the
        // visible ones.
        dividePanel.removeView(flipView);
        dividePanel.removeView(lockView);
        dividePanel.removeView(listenPictureView);
        
        // Sets the icon from the player's current retry count before any tap.
        updateLoopIcon();

        loopView.setOnClickListener(new LoopModeClickListener(this));

        downloadView.setOnClickListener(new DownloadClickListener(this));
    }
    
    public final void toggleLoopMode() {
        // Retry count 1 means single loop and 2 means list loop. Any other value leaves both the
        // setting and MainApplication.mode unchanged; only the icon is refreshed.
        int retryCount = MediaPlayerSetting.peekInstance().getRetryCount();
        if (retryCount == 1) {
            //change single to list loop
            MediaPlayerSetting.Builder builder = MediaPlayerSetting.peekInstance().toBuilder();
            builder.setRetryCount(2);
            builder.build();
            MainApplication.mode = 2;
            ToastUtil.showCustomToast(Utils.getStringById(R.string.setting_panel_list_loop_tips));
        } else if (retryCount == 2) {
            //change list loop  to single
            MediaPlayerSetting.Builder builder = MediaPlayerSetting.peekInstance().toBuilder();
            builder.setRetryCount(1);
            builder.build();
            MainApplication.mode = 1;
            ToastUtil.showCustomToast(Utils.getStringById(R.string.setting_panel_single_loop_tips));
        }
        updateLoopIcon();
    }
    
    public final void updateLoopIcon() {
        int retryCount = MediaPlayerSetting.peekInstance().getRetryCount();
        if (retryCount == 1) {
            //change to single
            loopView.setResourcesId(R.drawable.icon_circlef_playback_settings, getString(R.string.setting_panel_single_loop));
        } else if (retryCount == 2) {
            //change to list loop
            loopView.setResourcesId(R.drawable.icon_circlef01_playback_settings, getString(R.string.setting_panel_single_loop));
        }
    }

    public static class LoopModeClickListener implements View.OnClickListener {
        /**
         * A static join point description built once per class by initStaticParts and shared by
         * every onClick call.
         */
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart;
        /**
         * Filled lazily through reflection on the first click; later clicks reuse it.
         */
        public static Annotation onClickAnnotation;
        public final AudioSettingDialogFragment fragment;

        static {
            initStaticParts();
        }

        public LoopModeClickListener(AudioSettingDialogFragment audioSettingDialogFragment) {
            this.fragment = audioSettingDialogFragment;
        }

        /**
         * Runs in the static initializer so that onClickStaticPart is set before any onClick reads it in
         * makeJP.
         */
        public static void initStaticParts() {
            Factory factory = new Factory("AudioSettingDialogFragment.java", LoopModeClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.AudioSettingDialogFragment$LoopModeClickListener", "android.view.View", "v", "", "void"), 45);
        }

        /**
         * Holds the actual click work. It runs only through AjcClosure1.run, so if playApplySound
         * does not proceed the closure, the loop mode stays unchanged.
         */
        public static final void onClickAdvice(LoopModeClickListener listener, View v, JoinPoint joinPoint) {
            AudioSettingDialogFragment.toggleLoopModeFor(listener.fragment);
        }

        @Override
        @MediaPlayApply({"btn_default_click_voice.mp3"})
        public void onClick(View v) {
            try {
                // Captures this listener as both this and target, and the clicked view as the
                // argument, for the aspect to inspect.
                JoinPoint state = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The closure carries listener, view and join point in that order, matching the
                // indexes that AjcClosure1.run casts.
                ProceedingJoinPoint closure = new LoopModeClickListener.AjcClosure1(new Object[]{this, v, state}).linkClosureAndJoinPoint(69648);
                // The annotation is looked up once and cached
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    // Reflection on this class's own onClick reads the MediaPlayApply sound list;
                    // a NoSuchMethodException lands in the catch below.
                    annotation = LoopModeClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // Hands control to the aspect, which receives the click sound names and the
                // closure that performs the toggle.
                aspect.playApplySound(closure, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Rethrows the throwable unchanged, including checked exceptions from reflection,
                // without wrapping it.
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Casting to the inferred type parameter lets a checked Throwable escape a method that
            // declares no checked exceptions. The RuntimeException return type is never produced;
            // it only lets callers write throw.
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Here, state is the argument array given to the constructor, so index 0 is the
                // listener, 1 the view and 2 the join point.
                Object[] state = this.state;
                LoopModeClickListener.onClickAdvice((LoopModeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                // onClick returns void, so the closure result is always null.
                return null;
            }
        }
    }

    public static class DownloadClickListener implements View.OnClickListener {
        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart;
        public static Annotation onClickAnnotation;
        public final AudioSettingDialogFragment fragment;

        static {
            initStaticParts();
        }

        public DownloadClickListener(AudioSettingDialogFragment audioSettingDialogFragment) {
            this.fragment = audioSettingDialogFragment;
        }

        /**
         * Runs in the static initializer so that onClickStaticPart is set before any onClick reads it in
         * makeJP.
         */
        public static void initStaticParts() {
            Factory factory = new Factory("AudioSettingDialogFragment.java", DownloadClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.AudioSettingDialogFragment$DownloadClickListener", "android.view.View", "v", "", "void"), 52);
        }

        public static final void onClickAdvice(DownloadClickListener listener, View v, JoinPoint joinPoint) {
            // Nothing happens once the host activity is gone, since the lock and download dialogs
            // need its fragment manager.
            if (!Utils.isActivityGone(listener.fragment.getActivity())) {
                // Downloading is refused with a toast only when both the channel check and the
                // access check on the resource set pass; every other case goes through the safe
                // lock.
                if (UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowedForSet(listener.fragment.resourceSet)) {
                    ToastUtil.showCustomToast(listener.fragment.getString(R.string.toast_nonsupport_download));
                } else {
                    // The chapter dialog opens only from DownloadUnlockListener after a successful
                    // unlock.
                    SafeLockFragment.newInstance(new DownloadClickListener.DownloadUnlockListener(listener)).show(listener.fragment.getActivity().getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
                }
            }
        }

        @Override
        @MediaPlayApply({"btn_default_click_voice.mp3"})
        public void onClick(View v) {
            try {
                JoinPoint state = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                ProceedingJoinPoint closure = new DownloadClickListener.AjcClosure1(new Object[]{this, v, state}).linkClosureAndJoinPoint(69648);
                // The annotation is looked up once and cached
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = DownloadClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(closure, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class DownloadUnlockListener implements SafeLockFragment.OnUnLockListeners {
            public final DownloadClickListener clickListener;

            public DownloadUnlockListener(DownloadClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onUnLockSuccess() {
                // The activity is checked again because it may have gone while the lock screen was
                // up.
                if (!Utils.isActivityGone(this.clickListener.fragment.getActivity())) {
                    DownloadChapterDialogFragment.newInstance(this.clickListener.fragment.resourceDetail).show(this.clickListener.fragment.getActivity().getSupportFragmentManager(), "dialog_download");
                }
                // The settings dialog is dismissed even if the activity is gone and no download
                // dialog was shown.
                this.clickListener.fragment.dismiss();
            }
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Uses the same index layout as the closure array built in onClick.
                DownloadClickListener.onClickAdvice((DownloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
