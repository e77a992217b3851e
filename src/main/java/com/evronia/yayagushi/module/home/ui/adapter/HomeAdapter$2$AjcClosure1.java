package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeAdapter$2$AjcClosure1 extends AroundClosure {
    public HomeAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The order is the one onClick stored: listener, view, join point.
        HomeAdapter$2.recordAndNavigate((HomeAdapter$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
