package com.evronia.yayagushi.module.usercenter.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParentCenterActivity$AjcClosure5 extends AroundClosure {
    public ParentCenterActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State is the activity and join point, in the order connect builds it.
        ParentCenterActivity.resetState((ParentCenterActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
