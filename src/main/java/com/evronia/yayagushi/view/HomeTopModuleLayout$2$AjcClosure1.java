package com.evronia.yayagushi.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the onClick state array so MediaPlayAspect can go on to the real click body.
 */
public class HomeTopModuleLayout$2$AjcClosure1 extends AroundClosure {
    public HomeTopModuleLayout$2$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] args = this.state;
        HomeTopModuleLayout$2.jumpOnClick((HomeTopModuleLayout$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
