package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure that runs the real click body when the aspect proceeds, using the state packed
 * in onClick.
 */
public class VipPriceAdapter$1$AjcClosure1 extends AroundClosure {
    public VipPriceAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the array built in onClick: listener, view, join point.
        VipPriceAdapter$1.onClickBody((VipPriceAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
