package com.evronia.yayagushi.module.setting.ui.activity;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SafeLockActivity$2 implements View.OnClickListener {
	/**
	 * Join-point descriptor and cached annotation for the woven onClick. Both are set up in the
	 * static initializer before any click.
	 */
	public static JoinPoint.StaticPart onClickPart = null;
	public static Annotation onClickAnnotation;
	public final SafeLockActivity activity;

	static {
		initJoinPoint();
	}

	public SafeLockActivity$2(SafeLockActivity arg) {
		this.activity = arg;
	}

	public static void initJoinPoint() {
		Factory factory = new Factory("SafeLockActivity.java", SafeLockActivity$2.class);
		onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity$2", "android.view.View", "view", "", "void"), 93);
	}

	/**
	 * The aspect runs this after the click sound; it forwards the tapped key to the activity.
	 */
	public static final void dispatchClick(SafeLockActivity$2 inst, View targetView, JoinPoint jp) {
		SafeLockActivity.selectNumber(inst.activity, targetView);
	}

	// Woven around-advice: the aspect plays the click sound and runs dispatchClick.
	@Override
	@MediaPlayApply(value = "btn_default_click_voice.mp3")
	public void onClick(View view) {
		try {
			JoinPoint jp = Factory.makeJP(onClickPart, this, this, view);
			MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
			Object[] state = {this, view, jp};
			// The state order must match the indices SafeLockActivity$2$AjcClosure1.run reads.
			ProceedingJoinPoint joinPoint = new SafeLockActivity$2$AjcClosure1(state).linkClosureAndJoinPoint(69648);
			Annotation anno = onClickAnnotation;
			if (anno == null) {
				// The lookup is by name and View parameter, so a changed signature throws
				// NoSuchMethodException, which is rethrown unchecked.
				anno = SafeLockActivity$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
				onClickAnnotation = anno;
			}
			aspect.playApplySound(joinPoint, (MediaPlayApply) anno);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
