package com.evronia.yayagushi.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeNavigationLayout$AjcClosure1 extends AroundClosure {
    public HomeNavigationLayout$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes follow the state array built in goParentCenter: the layout, then the join point.
        HomeNavigationLayout.goParentCenter_aroundBody0((HomeNavigationLayout) state[0], (JoinPoint) state[1]);
        return null;
    }
}
