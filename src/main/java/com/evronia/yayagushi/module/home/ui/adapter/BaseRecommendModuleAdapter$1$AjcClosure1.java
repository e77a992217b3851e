package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state holds the listener, view and join point in the order onClick packed them.
 */
public class BaseRecommendModuleAdapter$1$AjcClosure1 extends AroundClosure {
    public BaseRecommendModuleAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The indexes must match the args array built in onClick.
        BaseRecommendModuleAdapter$1.recordAndAnimate((BaseRecommendModuleAdapter$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
