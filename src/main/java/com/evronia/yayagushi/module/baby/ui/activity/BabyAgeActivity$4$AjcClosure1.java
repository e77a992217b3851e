package com.evronia.yayagushi.module.baby.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the sound aspect runs to proceed into the back button's body. State holds the listener,
 * the view and the join point.
 */
public class BabyAgeActivity$4$AjcClosure1 extends AroundClosure {
    public BabyAgeActivity$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint thisJoinPoint_ = (JoinPoint) state[2];
        BabyAgeActivity$4.onClickBody((BabyAgeActivity$4) state[0],
                (View) state[1],
                thisJoinPoint_);
        return null;
    }
}
