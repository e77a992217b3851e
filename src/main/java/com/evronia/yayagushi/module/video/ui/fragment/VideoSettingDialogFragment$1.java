package com.evronia.yayagushi.module.video.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the download item. The download dialog opens only after the safe lock is passed.
 */
public class VideoSettingDialogFragment$1 implements View.OnClickListener {
   public static Annotation ajc$anno$0;
   public static JoinPoint.StaticPart ajc$tjp_0;

   public VideoSettingDialogFragment$1(VideoSettingDialogFragment fragment) {
      this.fragment = fragment;
   }

   public static void ajc$preClinit() {
      Factory factory = new Factory("VideoSettingDialogFragment.java", VideoSettingDialogFragment$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.fragment.VideoSettingDialogFragment$1", "android.view.View", "v", "", "void"), 69);
   }

   /**
    * Nothing happens when the fragment has no activity, since both the toast text and the fragment
    * manager rely on it.
    */
   public static final void onClick_aroundBody0(VideoSettingDialogFragment$1 clickListener, View view, JoinPoint joinPoint) {
      if (clickListener.fragment.getActivity() != null) {
         // When both checks hold, a toast shows toast_nonsupport_download, and the safe lock is
         // never shown.
         if (UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowedForSet(VideoSettingDialogFragment.getDetailSet(clickListener.fragment))) {
            ToastUtil.showCustomToast(clickListener.fragment.getString(R.string.toast_nonsupport_download));
         } else {
            // The lock fragment is tagged with its canonical class name. On success, the callback
            // opens the download dialog.
            SafeLockFragment.newInstance(new VideoSettingDialogFragment$1$1(clickListener))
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
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
         Object[] args = new Object[]{this, view, joinPoint};
         ProceedingJoinPoint proceedingJoinPoint = (new VideoSettingDialogFragment$1$AjcClosure1(args)).linkClosureAndJoinPoint(69648);
         Annotation cached = ajc$anno$0;
         Annotation annotation = cached;
         // The annotation is read by reflection only on the first click and then cached in a
         // static field.
         if (cached == null) {
            annotation = VideoSettingDialogFragment$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
            ajc$anno$0 = annotation;
         }

         aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
      } catch (Throwable throwable) {
         // Any throwable, checked or not, passes through unchanged.
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public final VideoSettingDialogFragment fragment;

   static {
      ajc$preClinit();
   }
}
