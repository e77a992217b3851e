package com.evronia.yayagushi.module.usercenter.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ParentCenterActivity$AjcClosure1 extends AroundClosure {
    public ParentCenterActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State is activity, boxed type and join point, in the order jumpPtView builds it. Indexes
        // must stay in step.
        ParentCenterActivity.jumpToPage((ParentCenterActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
