package com.evronia.yayagushi.module.search.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for rows in the "more" layout. It keeps the item and holder that were bound when
 * it was created.
 */
public class SearchAnthorAdapter$1 implements View.OnClickListener {
   public static JoinPoint.StaticPart onClickStaticPart;
   public static Annotation mediaPlayApplyAnnotation;
   public final SearchAnthorAdapter adapter;
   public final AnchorInfo.AnthorInfoItem item;
   public final RecyclerView.ViewHolder holder;

   static {
      initStaticParts();
   }

   public SearchAnthorAdapter$1(SearchAnthorAdapter adapter, AnchorInfo.AnthorInfoItem item, RecyclerView.ViewHolder holder) {
      this.adapter = adapter;
      this.item = item;
      this.holder = holder;
   }

   /**
    * Runs only through the closure, so the jump happens only if the aspect proceeds. It passes
    * publish_type from the item type, for example type 2 gives 33, and starts with the row's
    * context.
    */
   public static final void jumpToAnchorPage(SearchAnthorAdapter$1 listener, View view, JoinPoint joinPoint) {
      ParameterValue value = JumpUtils.getInstance().newParameterValueForType(25);
      SearchAnthorAdapter adapter = listener.adapter;
      String key = "publish_type";
      int type = listener.item.type;
      value.putInt2(key, SearchAnthorAdapter.resolvePublishType(adapter, type));
      // Turns userId into text for the user_id parameter.
      StringBuilder userId = new StringBuilder();
      userId.append("");
      userId.append(listener.item.userId);
      value.putString("user_id", userId.toString());
      Context context = listener.holder.itemView.getContext();
      value.start(context);
   }

   public static void initStaticParts() {
      Factory factory = new Factory("SearchAnthorAdapter.java", SearchAnthorAdapter$1.class);
      // Set in the static initializer, so it is ready before any onClick builds a join point.
      onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.search.ui.adapter.SearchAnthorAdapter$1", "android.view.View", "v", "", "void"), 72);
   }

   @Override
   @MediaPlayApply("btn_default_click_voice.mp3")
   public void onClick(View view) {
      try {
         // Routes the click through the media play aspect, which plays the click sound
         JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
         MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         ProceedingJoinPoint proceedingJoinPoint = (new SearchAnthorAdapter$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648);
         Annotation annotation = mediaPlayApplyAnnotation;
         // Looked up by reflection on the first click, then reused from the static field.
         if (annotation == null) {
            annotation = SearchAnthorAdapter$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
            mediaPlayApplyAnnotation = annotation;
         }
         aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
      } catch (Throwable throwable) {
         // Anything thrown by the aspect or the jump reaches the caller unchanged.
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked or not
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
