package com.evronia.yayagushi.module.label.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LabelFragment$AjcClosure1 extends AroundClosure {
    public LabelFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks the fragment and join point saved in state, then runs the real finish logic.
        Object[] state = this.state;
        LabelFragment.doFinishActivity((LabelFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
