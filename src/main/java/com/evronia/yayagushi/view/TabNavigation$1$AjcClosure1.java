package com.evronia.yayagushi.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that runs a tab's click body. Its state holds the listener, the clicked view and
 * the join point, in that order.
 */
public class TabNavigation$1$AjcClosure1 extends AroundClosure {
    public TabNavigation$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TabNavigation$1.selectTab((TabNavigation$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
