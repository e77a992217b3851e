/*
 * Builds a video settings panel on top of BaseSettingDialogFragment. initExtraViews strips the
 * flip and listen-picture entries from the divide panel, keeps loop and lock, wires three click
 * listeners and sets their icons. Each listener's onClick passes its MediaPlayApply annotation and
 * a closure that calls its static onClickBody to MediaPlayAspect.playApplySound. Loop taps flip
 * the boolean preference pref_video_player_tag and redraw the loop icon. Lock taps go to the
 * VideoSettingListener, and download taps either show a toast or open a SafeLockFragment whose
 * unlock success opens DownloadChapterDialogFragment. newInstance fills resourceSet,
 * resourceDetail, listener and locked, which initExtraViews and the listeners rely on.
 */
package com.evronia.yayagushi.module.video.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.fragment.DownloadChapterDialogFragment;
import com.evronia.yayagushi.module.setting.ui.dialog.BaseSettingDialogFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class VideoSettingDialogFragment extends BaseSettingDialogFragment {

    /**
     * Cleared in onDestroy; LockClickListener checks it for null before every call.
     */
    public VideoSettingListener listener;
    /**
     * Read only in initExtraViews to pick the lock icon; later changes do not redraw it.
     */
    public boolean locked;

    /**
     * Static bridges that let the nested listener classes reach this fragment's fields and
     * private-style helpers through the fragment reference they hold.
     */
    public static ResourceDetailSet getDetailSet(VideoSettingDialogFragment fragment) {
        return fragment.resourceSet;
    }

    public static void onSafeLockUnlocked(VideoSettingDialogFragment fragment) {
        fragment.showDownloadDialog();
    }

    public static VideoSettingListener getListener(VideoSettingDialogFragment fragment) {
        return fragment.listener;
    }

    public static void refreshLoopState(VideoSettingDialogFragment fragment) {
        fragment.updateLoopIcon();
    }

    public static VideoSettingDialogFragment newInstance(ResourceDetailSet resourceDetailSet, boolean locked, VideoSettingListener listener) {
        VideoSettingDialogFragment fragment = new VideoSettingDialogFragment();
        fragment.resourceSet = resourceDetailSet;
        // resourceDetailSet must be non-null, since getResourceDetail is called on it at once.
        fragment.resourceDetail = resourceDetailSet.getResourceDetail();
        fragment.listener = listener;
        fragment.locked = locked;
        return fragment;
    }

    @Override
    public void initExtraViews() {
        // Removes four views, then adds back only loop and lock. Those two end up last in the
        // panel, in that order, and the flip and listen-picture views are not shown.
        dividePanel.removeView(flipView);
        dividePanel.removeView(loopView);
        dividePanel.removeView(lockView);
        dividePanel.removeView(listenPictureView);

        dividePanel.addView(loopView);
        dividePanel.addView(lockView);
        updateLoopIcon();
        // This default icon is overwritten below when locked is true, so the final lock icon
        // depends only on locked.
        showDefaultLockIcon();

        setupClickListeners();

        updateDownloadView();

        // Both branches use the same label and differ only in the drawable.
        if (locked) {
            lockView.setResourcesId(R.drawable.icon_lock_playback_settings, getString(R.string.setting_panel_lock));
        } else {
            showDefaultLockIcon();
        }
    }

    public final void setupClickListeners() {
        setupLoopClick();
        setupLockClick();
        setupDownloadClick();
    }

    public final void showDownloadDialog() {
        // Returns without showing anything if the fragment is detached, because the fragment
        // manager comes from the activity.
        if (getActivity() == null) {
            return;
        }
        DownloadChapterDialogFragment.newInstance(resourceDetail)
                .show(getActivity().getSupportFragmentManager(), "dialog_download");

    }

    public final void showDefaultLockIcon() {
        lockView.setResourcesId(R.drawable.icon_lock_playback_setting, getString(R.string.setting_panel_lock));
    }

    public final void updateLoopIcon() {
        // Reads the preference on every call, defaulting to false. False shows
        // icon_circlef01_playback_settings and true shows icon_circlef_playback_settings, both
        // with the single-loop label.
        boolean singleLoop = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("pref_video_player_tag", false);
        if (!singleLoop) {
            loopView.setResourcesId(R.drawable.icon_circlef01_playback_settings, getString(R.string.setting_panel_single_loop));
        } else {
            loopView.setResourcesId(R.drawable.icon_circlef_playback_settings, getString(R.string.setting_panel_single_loop));
        }
    }

    public final void setupDownloadClick() {
        // Each setup call makes a new listener holding this fragment; the three setups are
        // independent and can run in any order.
        downloadView.setOnClickListener(new DownloadClickListener(this));
    }

    public final void setupLockClick() {
        lockView.setOnClickListener(new LockClickListener(this));

    }

    public final void setupLoopClick() {

        loopView.setOnClickListener(new LoopClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, LockClickListener taps do nothing, although the listener objects still hold
        // the fragment.
        listener = null;
    }

    public interface VideoSettingListener {
        void onLockClicked(VideoSettingDialogFragment dialog);
    }

    public static class DownloadClickListener implements View.OnClickListener {
        public static Annotation onClickAnnotation;
        /**
         * Each listener class keeps its own cached annotation and join-point description, built
         * the same way as in the other two.
         */
        public static JoinPoint.StaticPart onClickStaticPart;

        public DownloadClickListener(VideoSettingDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("VideoSettingDialogFragment.java", DownloadClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.fragment.VideoSettingDialogFragment$DownloadClickListener", "android.view.View", "v", "", "void"), 69);
        }

        /**
         * Does nothing without an activity. If the channel check and
         * ResourceUtils.isAccessAllowedForSet both pass for the resource set, it shows the
         * nonsupport-download toast and stops. Otherwise it shows a SafeLockFragment tagged with
         * its canonical class name, and only a successful unlock leads to showDownloadDialog.
         */
        public static final void onClickBody(DownloadClickListener clickListener, View view, JoinPoint joinPoint) {
            if (clickListener.fragment.getActivity() != null) {
                if (UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowedForSet(VideoSettingDialogFragment.getDetailSet(clickListener.fragment))) {
                    ToastUtil.showCustomToast(clickListener.fragment.getString(R.string.toast_nonsupport_download));
                } else {
                    SafeLockFragment.newInstance(new DownloadClickListener.DownloadUnlockListener(clickListener))
                            .show(clickListener.fragment.getActivity().getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
                }
            }
        }

        // The click body runs through MediaPlayAspect, which wraps it with the annotated sound.
        @Override
        @MediaPlayApply(
            value = "btn_default_click_voice.mp3"
        )
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, view, joinPoint};
                // The closure's state is this listener, the view and the join point, in the order
                // AjcClosure1.run casts them.
                ProceedingJoinPoint proceedingJoinPoint = (new DownloadClickListener.AjcClosure1(args)).linkClosureAndJoinPoint(69648);
                Annotation cached = onClickAnnotation;
                Annotation annotation = cached;
                // Same caching as the other listeners: the reflective lookup runs only while the
                // field is null.
                if (cached == null) {
                    annotation = DownloadClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public final VideoSettingDialogFragment fragment;

        static {
            initStaticParts();
        }

        /**
         * Passes the lock dialog's success callback back to the fragment through the static
         * onSafeLockUnlocked; only onUnLockSuccess is handled here.
         */
        public static class DownloadUnlockListener implements SafeLockFragment.OnUnLockListeners {
            public DownloadUnlockListener(DownloadClickListener outer) {
                this.clickListener = outer;
            }

            @Override
            public void onUnLockSuccess() {
                VideoSettingDialogFragment.onSafeLockUnlocked(this.clickListener.fragment);
            }

            public final DownloadClickListener clickListener;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Casts the constructor's state array back to listener, view and join point before
                // calling the body.
                DownloadClickListener.onClickBody((DownloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    public static class LockClickListener implements View.OnClickListener {
        public static Annotation onClickAnnotation;
        public static JoinPoint.StaticPart onClickStaticPart;

        public LockClickListener(VideoSettingDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("VideoSettingDialogFragment.java", LockClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.fragment.VideoSettingDialogFragment$LockClickListener", "android.view.View", "v", "", "void"), 97);
        }

        /**
         * Hands the fragment itself to the listener and does not change lockView here.
         */
        public static final void onClickBody(LockClickListener clickListener, View view, JoinPoint joinPoint) {
            if (VideoSettingDialogFragment.getListener(clickListener.fragment) != null) {
                VideoSettingDialogFragment.getListener(clickListener.fragment).onLockClicked(clickListener.fragment);
            }
        }

        // The click body runs through MediaPlayAspect, which wraps it with the annotated sound.
        @Override
        @MediaPlayApply(
            value = "btn_default_click_voice.mp3"
        )
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = (new LockClickListener.AjcClosure1(args)).linkClosureAndJoinPoint(69648);
                Annotation cached = onClickAnnotation;
                Annotation annotation = cached;
                if (cached == null) {
                    // Looks up the annotation on this class's own onClick, so each listener reads
                    // its own MediaPlayApply value.
                    annotation = LockClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public final VideoSettingDialogFragment fragment;

        static {
            initStaticParts();
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                LockClickListener.onClickBody((LockClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    public static class LoopClickListener implements View.OnClickListener {
        public static Annotation onClickAnnotation;
        public static JoinPoint.StaticPart onClickStaticPart;

        public LoopClickListener(VideoSettingDialogFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("VideoSettingDialogFragment.java", LoopClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.fragment.VideoSettingDialogFragment$LoopClickListener", "android.view.View", "v", "", "void"), 109);
        }

        /**
         * Reads the current value before writing, so the toast describes the mode being switched
         * to. With the preference false, the single-loop tip appears, true is stored, and
         * updateLoopIcon then picks the icon_circlef drawable.
         */
        public static final void onClickBody(LoopClickListener clickListener, View view, JoinPoint joinPoint) {
            boolean singleLoop = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("pref_video_player_tag", false);
            ToastUtil.showCustomToast(clickListener.fragment.getResources().getString(singleLoop ? R.string.setting_panel_list_loop_tips : R.string.setting_panel_single_loop_tips));
            PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("pref_video_player_tag", !singleLoop);
            // Redraws from the preference just written, so the icon matches the new mode.
            VideoSettingDialogFragment.refreshLoopState(clickListener.fragment);
        }

        // The click body runs through MediaPlayAspect, which wraps it with the annotated sound.
        @Override
        @MediaPlayApply(
            value = "btn_default_click_voice.mp3"
        )
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] args = new Object[]{this, view, joinPoint};
                // Builds the closure for this click; playApplySound receives it with the cached
                // annotation.
                ProceedingJoinPoint proceedingJoinPoint = (new LoopClickListener.AjcClosure1(args)).linkClosureAndJoinPoint(69648);
                Annotation cached = onClickAnnotation;
                Annotation annotation = cached;
                if (cached == null) {
                    annotation = LoopClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }

                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public final VideoSettingDialogFragment fragment;

        static {
            initStaticParts();
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Runs the loop toggle with the listener taken from the state array built in
                // onClick.
                LoopClickListener.onClickBody((LoopClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
