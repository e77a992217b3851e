package com.evronia.yayagushi.module.baby.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the aspect runs to proceed into the next button's body. State holds the listener and the
 * join point, in the order onBtnClick packed them.
 */
public class BabyAgeActivity$3$AjcClosure1 extends AroundClosure {
    public BabyAgeActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint thisJoinPoint_ = (JoinPoint) state[1];
        BabyAgeActivity$3.onBtnClickBody((BabyAgeActivity$3) state[0], thisJoinPoint_);
        return null;
    }
}
