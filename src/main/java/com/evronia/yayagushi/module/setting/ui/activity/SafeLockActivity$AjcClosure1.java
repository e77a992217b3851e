package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SafeLockActivity$AjcClosure1 extends AroundClosure {
	public SafeLockActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// state is {activity, join point} as built in secondErrorVoice; proceeding shows and
		// shakes icon two.
		Object[] methodArgs = this.state;
		SafeLockActivity.showSecondIcon((SafeLockActivity)methodArgs[0], (JoinPoint)methodArgs[1]);
		return null;
	}
}
