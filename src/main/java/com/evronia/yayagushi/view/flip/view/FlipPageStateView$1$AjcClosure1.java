package com.evronia.yayagushi.view.flip.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the click's arguments to the aspect. state holds the listener, the view and the join
 * point, in that order.
 */
public class FlipPageStateView$1$AjcClosure1 extends AroundClosure {
    public FlipPageStateView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FlipPageStateView$1.postRetryEvent((FlipPageStateView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
