package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FilterResAdapter$1 implements android.view.View.OnClickListener
{
public final FilterResAdapter adapter;
public FilterResAdapter$1(FilterResAdapter _dis){
adapter=_dis;
}

@Override
@MediaPlayApply("btn_default_click_voice.mp3")
public void onClick(View v){
try {
final JoinPoint joinPoint=Factory.makeJP(joinPointPart,this,this,v);
MediaPlayAspect aspect=MediaPlayAspect.aspectOf();
Object [] args={
   this, v,joinPoint
};
// The closure state is this, v and joinPoint, in the order handleClick expects.
ProceedingJoinPoint pjp=new com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648 );
Annotation annotation=cachedAnnotation;
       if(annotation==null){
             // The annotation is looked up by reflection only on the first click and then kept in
             // the static field.
             annotation = FilterResAdapter$1.class.getDeclaredMethod("onClick", new Class[] {View.class}).getAnnotation(MediaPlayApply.class);
            cachedAnnotation=annotation;
        }
        aspect.playApplySound(pjp,(MediaPlayApply) annotation);
} catch (Throwable throwable) {
// Rethrows checked throwables unchanged, without wrapping them.
throw sneakyRethrow(throwable);
}
}

// Rethrows any throwable without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
throw (T) thrown;
}

public static JoinPoint.StaticPart joinPointPart = null;
public static void initJoinPointPart(){
	org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FilterResAdapter.java", FilterResAdapter$1.class);
joinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter$1", "android.view.View", "v", "", "void"), 239);
}
static {
// The static part must exist before the first onClick builds a join point from it.
initJoinPointPart();
}
public static Annotation cachedAnnotation;
public static final void handleClick(FilterResAdapter$1 holder, View v, JoinPoint joinPoint){
// The item_show_anim tag comes from bindEntityClick. A missing tag unboxes null and throws.
boolean isShowAnim = (boolean) v.getTag(R.id.item_show_anim);
// With the animation on, the resource opens only when the animation ends.
if (isShowAnim) {
AnimUtils.playClickAnim(v, v.getContext(), new OnAnimationEndListener() {
@Override
public void onAnimationEnd() {
FilterResAdapter.dispatchResourceClick(holder.adapter, v);
}
});

} else {
FilterResAdapter.dispatchResourceClick(holder.adapter, v);
}
}
}
