/*
 * Holds one jumpToSafe call's arguments so the around advice can run the method body later; run
 * unpacks the fragment, type and join point, then calls startSafeLock.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserCenterFragment$AjcClosure1 extends AroundClosure {
    public UserCenterFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserCenterFragment.startSafeLock((UserCenterFragment) state[0], Conversions.a(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
