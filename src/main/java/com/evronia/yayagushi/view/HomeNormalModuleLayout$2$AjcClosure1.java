package com.evronia.yayagushi.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the module jump body with the listener, view and join point captured at construction.
 */
public class HomeNormalModuleLayout$2$AjcClosure1 extends AroundClosure {
    public HomeNormalModuleLayout$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored. Indices 0 to 2 must match the order of closureArgs in
        // onClick.
        Object[] closureState = this.state;
        HomeNormalModuleLayout$2.jumpByModule_aroundBody0((HomeNormalModuleLayout$2) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
