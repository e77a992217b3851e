package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls finishActivityAdvice with the activity in state[0] and the join point in state[1], both
 * set by finishActivity. Returns null.
 */
public class AccountLoginActivity$AjcClosure3 extends AroundClosure {
    public Object run(Object[] args) {
        Object activity = this.state[0];
        AccountLoginActivity.finishActivityAdvice(((AccountLoginActivity)activity), ((JoinPoint)this.state[1]));
        return null;
    }

    public AccountLoginActivity$AjcClosure3(Object[] objects) {
        super(objects);
    }
}
