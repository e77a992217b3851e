package com.evronia.yayagushi.module.setting.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs performVerifyOrLogoff. Its state holds the fragment and the join point.
 */
public class SecuritySettingFragment$AjcClosure1 extends AroundClosure {
    public SecuritySettingFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        SecuritySettingFragment.performVerifyOrLogoff((SecuritySettingFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
