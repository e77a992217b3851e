package com.evronia.yayagushi.module.filter.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterActivity$3$AjcClosure1 extends AroundClosure {
	public FilterActivity$3$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Unpacks the state array in the order onClick built it: listener, view, join point.
		FilterActivity$3.onClickAdvice((FilterActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
