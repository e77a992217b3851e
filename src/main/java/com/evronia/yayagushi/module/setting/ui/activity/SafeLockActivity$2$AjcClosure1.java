package com.evronia.yayagushi.module.setting.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SafeLockActivity$2$AjcClosure1 extends AroundClosure {
	public SafeLockActivity$2$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// state holds {listener, view, join point} in the order onClick builds it; the args
		// parameter is not used.
		Object[] methodArgs = this.state;
		SafeLockActivity$2.dispatchClick((SafeLockActivity$2)methodArgs[0], (View)methodArgs[1], (JoinPoint)methodArgs[2]);
		return null;
	}
}
