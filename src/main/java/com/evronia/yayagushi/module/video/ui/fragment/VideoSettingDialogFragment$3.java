package com.evronia.yayagushi.module.video.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the loop item. Each click flips the single-loop preference.
 */
public class VideoSettingDialogFragment$3 implements View.OnClickListener {
   public static Annotation ajc$anno$0;
   public static JoinPoint.StaticPart ajc$tjp_0;

   public VideoSettingDialogFragment$3(VideoSettingDialogFragment fragment) {
      this.fragment = fragment;
   }

   public static void ajc$preClinit() {
      Factory factory = new Factory("VideoSettingDialogFragment.java", VideoSettingDialogFragment$3.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.fragment.VideoSettingDialogFragment$3", "android.view.View", "v", "", "void"), 109);
   }

   public static final void onClick_aroundBody0(VideoSettingDialogFragment$3 clickListener, View view, JoinPoint joinPoint) {
      // The toast depends on the value before the flip. If single-loop was on, the list-loop tip
      // shows, because this click turns it off.
      boolean singleLoop = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("pref_video_player_tag", false);
      ToastUtil.showCustomToast(clickListener.fragment.getResources().getString(singleLoop ? R.string.setting_panel_list_loop_tips : R.string.setting_panel_single_loop_tips));
      // The flipped value must be saved before the refresh, because updateLoopIcon reads the
      // preference again.
      PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("pref_video_player_tag", !singleLoop);
      VideoSettingDialogFragment.refreshLoopState(clickListener.fragment);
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
         ProceedingJoinPoint proceedingJoinPoint = (new VideoSettingDialogFragment$3$AjcClosure1(args)).linkClosureAndJoinPoint(69648);
         // The annotation is looked up only once and then reused from the static field.
         Annotation cached = ajc$anno$0;
         Annotation annotation = cached;
         if (cached == null) {
            annotation = VideoSettingDialogFragment$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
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
