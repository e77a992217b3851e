package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeTopModuleAdapter$1$AjcClosure1 extends AroundClosure {
    public HomeTopModuleAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks state in the order onClick packed it: listener, view, join point. Both sides
        // must change together.
        Object[] state = this.state;
        HomeTopModuleAdapter$1.jumpOnClick((HomeTopModuleAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
