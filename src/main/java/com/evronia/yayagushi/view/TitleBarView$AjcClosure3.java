package com.evronia.yayagushi.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleBarView$AjcClosure3 extends AroundClosure {
    public TitleBarView$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes follow the state array built in finishActivity: the view, then the join point.
        TitleBarView.finishActivity_aroundBody2((TitleBarView) state[0], (JoinPoint) state[1]);
        return null;
    }
}
