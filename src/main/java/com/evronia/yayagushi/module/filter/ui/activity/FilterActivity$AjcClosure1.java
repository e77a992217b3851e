package com.evronia.yayagushi.module.filter.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterActivity$AjcClosure1 extends AroundClosure {
	public FilterActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// The state holds the activity and then the join point, matching the array built in
		// playFilterGuideVoice.
		FilterActivity.onPlayFilterGuideVoiceAdvice((FilterActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
