package com.evronia.yayagushi.module.usercenter.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ParentCenterActivity$AjcClosure7 extends AroundClosure {
    public ParentCenterActivity$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State is activity, boxed type and join point, in the order setClickType builds it.
        // Indexes must match.
        ParentCenterActivity.setClickTypeAndJump((ParentCenterActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
