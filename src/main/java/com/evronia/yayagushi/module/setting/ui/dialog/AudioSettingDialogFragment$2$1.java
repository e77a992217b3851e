package com.evronia.yayagushi.module.setting.ui.dialog;

import com.evronia.yayagushi.module.detail.ui.fragment.DownloadChapterDialogFragment;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.utils.Utils;

/**
 * Called once the safe lock is passed. Opens the download dialog only while the activity is still
 * valid. The settings panel is dismissed either way.
 */
public class AudioSettingDialogFragment$2$1 implements SafeLockFragment.OnUnLockListeners {
    public final AudioSettingDialogFragment$2 clickListener;

    public AudioSettingDialogFragment$2$1(AudioSettingDialogFragment$2 audioSettingDialogFragment$2) {
        this.clickListener = audioSettingDialogFragment$2;
    }

    @Override
    public void onUnLockSuccess() {
        if (!Utils.isActivityGone(this.clickListener.fragment.getActivity())) {
            DownloadChapterDialogFragment.newInstance(this.clickListener.fragment.resourceDetail).show(this.clickListener.fragment.getActivity().getSupportFragmentManager(), "dialog_download");
        }
        this.clickListener.fragment.dismiss();
    }
}
