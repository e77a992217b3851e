package com.evronia.yayagushi.module.usercenter.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParentCenterActivity$AjcClosure3 extends AroundClosure {
    public ParentCenterActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State is the activity and join point, in the order jumpToInviteFriend builds it.
        ParentCenterActivity.jumpToInviteWeb((ParentCenterActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
