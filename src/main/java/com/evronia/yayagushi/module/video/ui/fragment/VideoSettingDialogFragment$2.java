package com.evronia.yayagushi.module.video.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the lock item. It passes the click to the fragment's VideoSettingListener.
 */
public class VideoSettingDialogFragment$2 implements View.OnClickListener {
   public static Annotation ajc$anno$0;
   public static JoinPoint.StaticPart ajc$tjp_0;

   public VideoSettingDialogFragment$2(VideoSettingDialogFragment fragment) {
      this.fragment = fragment;
   }

   public static void ajc$preClinit() {
      Factory factory = new Factory("VideoSettingDialogFragment.java", VideoSettingDialogFragment$2.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.fragment.VideoSettingDialogFragment$2", "android.view.View", "v", "", "void"), 97);
   }

   /**
    * The fragment's listener is null after onDestroy, so a late click is dropped.
    */
   public static final void onClick_aroundBody0(VideoSettingDialogFragment$2 clickListener, View view, JoinPoint joinPoint) {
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
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
         Object[] args = new Object[]{this, view, joinPoint};
         ProceedingJoinPoint proceedingJoinPoint = (new VideoSettingDialogFragment$2$AjcClosure1(args)).linkClosureAndJoinPoint(69648);
         // The annotation is looked up only once and then reused from the static field.
         Annotation cached = ajc$anno$0;
         Annotation annotation = cached;
         if (cached == null) {
            annotation = VideoSettingDialogFragment$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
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
