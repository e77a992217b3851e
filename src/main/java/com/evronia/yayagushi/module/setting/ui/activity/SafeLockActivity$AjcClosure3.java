package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SafeLockActivity$AjcClosure3 extends AroundClosure {
	public SafeLockActivity$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// state is {activity, join point} as built in OneErrorVoice; proceeding shows and shakes
		// icon one.
		Object[] methodArgs = this.state;
		SafeLockActivity.showFirstIcon((SafeLockActivity)methodArgs[0], (JoinPoint)methodArgs[1]);
		return null;
	}
}
