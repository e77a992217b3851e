package com.evronia.yayagushi.module.usercenter.ui.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/* AspectJ around-closure that runs the woven onAnimationEnd body */
public class HistoryAdapter$1$1$AjcClosure1 extends AroundClosure {

    public HistoryAdapter$1$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 holds the animation-end listener and slot 1 the join point, matching the array
        // built in onAnimationEnd.
        Object[] state = this.state;
        HistoryAdapter$1$1.handleAnimationEnd(
                (HistoryAdapter$1$1) state[0],
                (JoinPoint) state[1]

        );
        return null;
    }
}
