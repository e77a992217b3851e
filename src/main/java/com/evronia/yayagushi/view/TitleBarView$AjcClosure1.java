package com.evronia.yayagushi.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleBarView$AjcClosure1 extends AroundClosure {
    public TitleBarView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes follow the state array built in closeClickFinish: the view, then the join point.
        TitleBarView.closeClickFinish_aroundBody0((TitleBarView) state[0], (JoinPoint) state[1]);
        return null;
    }
}
