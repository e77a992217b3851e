package com.evronia.yayagushi.module.setting.ui.dialog;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;

/**
 * Audio settings panel. The three optional items are removed, leaving loop mode and download.
 */
public class AudioSettingDialogFragment extends BaseSettingDialogFragment {

    /**
     * Lets the loop-mode click listener call toggleLoopMode.
     */
    public static void toggleLoopModeFor(AudioSettingDialogFragment fragment) {
        fragment.toggleLoopMode();
    }

    /**
     * resourceDetailSet must be non-null because its detail is read at once.
     */
    public static AudioSettingDialogFragment newInstance(ResourceDetailSet resourceDetailSet) {
        AudioSettingDialogFragment audioSettingDialogFragment = new AudioSettingDialogFragment();
        audioSettingDialogFragment.resourceSet = resourceDetailSet;
        audioSettingDialogFragment.resourceDetail = resourceDetailSet.getResourceDetail();
        return audioSettingDialogFragment;
    }

    @Override
    public void initExtraViews() {
        dividePanel.removeView(flipView);
        dividePanel.removeView(lockView);
        dividePanel.removeView(listenPictureView);
        
        updateLoopIcon();

        loopView.setOnClickListener(new AudioSettingDialogFragment$1(this));

        downloadView.setOnClickListener(new AudioSettingDialogFragment$2(this));
    }
    
    /**
     * Retry count 1 is single loop and 2 is list loop. Each switch is mirrored into
     * MainApplication.mode. Any other count changes nothing and shows no toast, but the icon is
     * still refreshed.
     */
    public final void toggleLoopMode() {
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
    
    /**
     * Counts 1 and 2 have their own drawables. Any other count leaves the item as it is.
     */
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
}
