package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeModuleMoreAdapter$1$AjcClosure1 extends AroundClosure {
    public HomeModuleMoreAdapter$1$AjcClosure1(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // State holds the listener, view and join point in the order onClick packed them. Changing
        // that order breaks these casts.
        Object[] state = this.state;
        HomeModuleMoreAdapter$1.playClickAnimation((HomeModuleMoreAdapter$1) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
