package com.evronia.yayagushi.module.setting.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for SecuritySettingFragment$15.onClick. Its state holds the listener, the clicked view
 * and the join point, in that order.
 */
public class SecuritySettingFragment$15$AjcClosure1 extends AroundClosure {
    public SecuritySettingFragment$15$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        SecuritySettingFragment$15.showUnbindPhoneDialog((SecuritySettingFragment$15) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
