package com.evronia.yayagushi.module.video.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.utils.Utils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one chapter row. It holds the adapter, the bound position and the item.
 */
public class VideoChapterAdapter$1 implements View.OnClickListener {
   public static Annotation ajc$anno$0;
   public static JoinPoint.StaticPart ajc$tjp_0;

   public VideoChapterAdapter$1(VideoChapterAdapter adapter, int position, ChapterItem item) {
      this.adapter = adapter;
      this.position = position;
      this.item = item;
   }

   /**
    * Builds the static description of onClick. The static initializer runs it, so it is ready
    * before the first click.
    */
   public static void ajc$preClinit() {
      Factory factory = new Factory("VideoChapterAdapter.java", VideoChapterAdapter$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.video.ui.adapter.VideoChapterAdapter$1", "android.view.View", "v", "", "void"), 63);
   }

   /**
    * The real click body. It does nothing when no listener is set, when the tapped row is already
    * selected, or when Utils.checkRapidClick(1000L) returns true. The selection is not changed
    * here.
    */
   public static final void onClick_aroundBody0(VideoChapterAdapter$1 clickListener, View view, JoinPoint joinPoint) {
      if (VideoChapterAdapter.getOnItemClickListener(clickListener.adapter) != null) {
         if (VideoChapterAdapter.getSelectedPosition(clickListener.adapter) != clickListener.position) {
            if (!Utils.checkRapidClick(1000L)) {
               VideoChapterAdapter.getOnItemClickListener(clickListener.adapter).onItemClick(clickListener.item, clickListener.position);
            }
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
         ProceedingJoinPoint proceedingJoinPoint = (new VideoChapterAdapter$1$AjcClosure1(args)).linkClosureAndJoinPoint(69648);
         // The annotation is read by reflection only on the first click and then kept in a static
         // field for later clicks.
         Annotation cached = ajc$anno$0;
         Annotation annotation = cached;
         if (cached == null) {
            annotation = VideoChapterAdapter$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
            ajc$anno$0 = annotation;
         }

         aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
      } catch (Throwable throwable) {
         // Any throwable from the aspect or the body passes through unchanged, including checked
         // ones such as NoSuchMethodException from the lookup.
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public final VideoChapterAdapter adapter;
   public final ChapterItem item;
   public final int position;

   static {
      ajc$preClinit();
   }
}
