package com.evronia.yayagushi.module.filter.ui.activity;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click listener of the panel arrow; MediaPlayAspect plays the click sound around onClick
public class FilterActivity$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart clickJoinPoint = null;
	public final FilterActivity activity;
	public static Annotation clickAnnotation;
	public FilterActivity$3(FilterActivity activity) {
		this.activity = activity;
	}
	 static {
		Factory factory = new Factory("FilterActivity.java", FilterActivity$3.class);
    	// These strings must match onClick(View v) exactly so the join point and annotation lookup
    	// line up.
    	clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.activity.FilterActivity$3", "android.view.View", "v", "", "void"), 201);
	}

	@Override
	@MediaPlayApply("btn_default_click_voice.mp3")
	public void onClick(View v) {
    	try {
    		JoinPoint clickJoinPointHost = Factory.makeJP(clickJoinPoint, this, this, v);
    		MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
			Annotation annotation = clickAnnotation;
			if (annotation == null) {
				// The annotation is looked up once per class and cached in a static field.
				annotation = clickAnnotation = FilterActivity$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
			}
    		aspect.playApplySound(new FilterActivity$3$AjcClosure1(new Object[] {
    			this,
					v,
					clickJoinPointHost
    		}).linkClosureAndJoinPoint(69648), (MediaPlayApply)annotation);
    	} catch (Throwable throwable) {
    		// Rethrows checked exceptions such as NoSuchMethodException unchecked.
    		throw rethrow(throwable);
    	}
	}
	 /**
	  * This is the real click work, toggling the panel. The aspect runs it through the closure
	  * after handling the sound.
	  */
	 public static final void onClickAdvice(FilterActivity$3 inst, View v, JoinPoint joinPoint) {
		FilterActivity.togglePanelFromArrow(inst.activity);
	}

	// Throws any Throwable unchecked
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
