package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Same sound wrapping as the resource listener, but recommend clicks always play the click
 * animation.
 */
public class FilterResAdapter$2 implements android.view.View.OnClickListener
{
public final FilterResAdapter adapter;
public FilterResAdapter$2(FilterResAdapter _dis){
adapter=_dis;
}

@Override
@MediaPlayApply("btn_default_click_voice.mp3")
public void onClick(View v){
try {
// The join point is built from the static part that the static initializer sets up.
final JoinPoint joinPoint=Factory.makeJP(joinPointPart,this,this,v);
MediaPlayAspect aspect=MediaPlayAspect.aspectOf();
Object [] args={
   this, v,joinPoint
};
ProceedingJoinPoint pjp=new com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648 );
Annotation annotation=cachedAnnotation;
       if(annotation==null){
             // The annotation is looked up by reflection only on the first click and then cached
             // statically.
             annotation = FilterResAdapter$2.class.getDeclaredMethod("onClick", new Class[] {View.class}).getAnnotation(MediaPlayApply.class);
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
	org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FilterResAdapter.java", FilterResAdapter$2.class);
joinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter$2", "android.view.View", "v", "", "void"), 278);
}
static {
initJoinPointPart();
}
public static Annotation cachedAnnotation;
public static final void handleClick(FilterResAdapter$2 holder, View v, JoinPoint joinPoint){
// There is no item_show_anim check here: the recommend always opens after the animation ends.
AnimUtils.playClickAnim(v, v.getContext(), new OnAnimationEndListener() {
@Override
public void onAnimationEnd() {
FilterResAdapter.dispatchRecommendClick(holder.adapter, v);
}
});
}
}
