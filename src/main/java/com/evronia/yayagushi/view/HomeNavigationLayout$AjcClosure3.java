package com.evronia.yayagushi.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeNavigationLayout$AjcClosure3 extends AroundClosure {
    public HomeNavigationLayout$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes follow the state array built in jumpView: the layout, the boxed publishType,
        // then the join point.
        HomeNavigationLayout.jumpView_aroundBody2((HomeNavigationLayout) state[0] ,Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
