package com.evronia.yayagushi.module.baby.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the sound aspect runs to proceed into the skip handler's body. State holds the listener,
 * the view and the join point, in the order onClick packed them.
 */
public class BabyAgeActivity$2$AjcClosure1 extends AroundClosure {
    public BabyAgeActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint thisJoinPoint_ = (JoinPoint) state[2];
        BabyAgeActivity$2.onClickBody((BabyAgeActivity$2) state[0], (View) state[1], thisJoinPoint_);
        return null;
    }
}
