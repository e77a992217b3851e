package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state must hold the listener, the view and the join point in that order, as onClick builds it.
 * The args parameter is not read.
 */
public class HomeNormalModuleAdapter$1$AjcClosure1 extends AroundClosure {

    public HomeNormalModuleAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeNormalModuleAdapter$1.onClickBody((HomeNormalModuleAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
