package com.evronia.yayagushi.module.video.ui.fragment;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.fragment.DownloadChapterDialogFragment;
import com.evronia.yayagushi.module.setting.ui.dialog.BaseSettingDialogFragment;
import com.evronia.yayagushi.utils.PreferencesUtil;

/**
 * Video player settings panel with a single-loop toggle, a lock item and a download item.
 */
public class VideoSettingDialogFragment extends BaseSettingDialogFragment {

    public VideoSettingListener listener;
    /**
     * When true, the lock item shows the locked icon once setup is done.
     */
    public boolean locked;

    public static ResourceDetailSet getDetailSet(VideoSettingDialogFragment fragment) {
        return fragment.resourceSet;
    }

    /**
     * Runs after the safe lock is passed and opens the download dialog.
     */
    public static void onSafeLockUnlocked(VideoSettingDialogFragment fragment) {
        fragment.showDownloadDialog();
    }

    public static VideoSettingListener getListener(VideoSettingDialogFragment fragment) {
        return fragment.listener;
    }

    public static void refreshLoopState(VideoSettingDialogFragment fragment) {
        fragment.updateLoopIcon();
    }

    /**
     * resourceDetailSet must not be null, because its resource detail is read here at once.
     */
    public static VideoSettingDialogFragment newInstance(ResourceDetailSet resourceDetailSet, boolean locked, VideoSettingListener listener) {
        VideoSettingDialogFragment fragment = new VideoSettingDialogFragment();
        fragment.resourceSet = resourceDetailSet;
        fragment.resourceDetail = resourceDetailSet.getResourceDetail();
        fragment.listener = listener;
        fragment.locked = locked;
        return fragment;
    }

    @Override
    public void initExtraViews() {
        // Removing the items first and then re-adding them puts loop before lock, and keeps the
        // secondary and additional items out of this panel.
        dividePanel.removeView(flipView);
        dividePanel.removeView(loopView);
        dividePanel.removeView(lockView);
        dividePanel.removeView(listenPictureView);

        dividePanel.addView(loopView);
        dividePanel.addView(lockView);
        updateLoopIcon();
        showDefaultLockIcon();

        // Listeners are attached only after the items have been placed.
        setupClickListeners();

        updateDownloadView();

        // The locked icon replaces the default icon set above.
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
        // Skipped when the fragment is detached, because the fragment manager comes from the
        // activity.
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
        // "pref_video_player_tag" holds the single-loop switch and is false when unset. The icon
        // follows it.
        boolean singleLoop = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("pref_video_player_tag", false);
        if (!singleLoop) {
            loopView.setResourcesId(R.drawable.icon_circlef01_playback_settings, getString(R.string.setting_panel_single_loop));
        } else {
            loopView.setResourcesId(R.drawable.icon_circlef_playback_settings, getString(R.string.setting_panel_single_loop));
        }
    }

    public final void setupDownloadClick() {
        downloadView.setOnClickListener(new VideoSettingDialogFragment$1(this));
    }

    public final void setupLockClick() {
        lockView.setOnClickListener(new VideoSettingDialogFragment$2(this));

    }

    public final void setupLoopClick() {

        loopView.setOnClickListener(new VideoSettingDialogFragment$3(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the dialog no longer holds the listener. A later lock click then finds null
        // and does nothing.
        listener = null;
    }

    public interface VideoSettingListener {
        void onLockClicked(VideoSettingDialogFragment dialog);
    }
}
