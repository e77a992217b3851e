package com.evronia.yayagushi.module.video.ui.fragment;

import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;

/**
 * Runs once the safe lock is passed and opens the owning fragment's download dialog.
 */
public class VideoSettingDialogFragment$1$1 implements SafeLockFragment.OnUnLockListeners {
   public VideoSettingDialogFragment$1$1(VideoSettingDialogFragment$1 outer) {
      this.this$1 = outer;
   }

   @Override
   public void onUnLockSuccess() {
      VideoSettingDialogFragment.onSafeLockUnlocked(this.this$1.fragment);
   }

   public final VideoSettingDialogFragment$1 this$1;
}
