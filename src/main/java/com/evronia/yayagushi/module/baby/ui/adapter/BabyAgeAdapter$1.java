package com.evronia.yayagushi.module.baby.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one age item. The click goes through MediaPlayAspect so a sound is applied,
 * and the actual work is in performClick.
 */
public class BabyAgeAdapter$1 implements View.OnClickListener {
   public final BabyAgeAdapter adapter;
   public final int position;
   /**
    * Cached MediaPlayApply annotation. It is looked up by reflection on the first click and then
    * reused.
    */
   public static Annotation clickAnnotation;
   public static JoinPoint.StaticPart joinPointStaticPart = null;

   static {
      initJoinPoints();
   }

   public BabyAgeAdapter$1(BabyAgeAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   @MediaPlayApply(
      value = "btn_default_click_voice.mp3"
   )
   public void onClick(View v) {
      try {
         JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
         MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
         // The closure keeps this listener, the view and the join point so performClick can run
         // when the aspect proceeds.
         ProceedingJoinPoint proceedingJoinPoint = new BabyAgeAdapter$1$AjcClosure1(new Object[]{this, v, joinPoint})
                 .linkClosureAndJoinPoint(69648);
         Annotation annotation = clickAnnotation;
         // Reflection only runs while the cache is empty. A concurrent first click just repeats
         // the lookup.
         if (annotation == null) {
            annotation = BabyAgeAdapter$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
            clickAnnotation = annotation;
         }

         // The aspect decides whether and when performClick runs.
         aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply)annotation);
      } catch (Throwable thrown) {
         // Rethrows checked throwables unchanged, without wrapping them.
         throw rethrow(thrown);
      }
   }

   public static void initJoinPoints() {
      Factory factory = new Factory("BabyAgeAdapter.java", BabyAgeAdapter$1.class);
      joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.adapter.BabyAgeAdapter$1", "android.view.View", "v", "", "void"), 48);
   }

   /**
    * Does nothing when the adapter has no listener. Otherwise it passes the position captured at
    * bind time.
    */
   public static final void performClick(BabyAgeAdapter$1 clickListener, View v, JoinPoint joinPoint) {
      if (BabyAgeAdapter.getOnItemClickListener(clickListener.adapter) != null) {
         BabyAgeAdapter.getOnItemClickListener(clickListener.adapter).onItemClick(clickListener.position);
      }

   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
