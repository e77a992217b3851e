package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls userLoginAdvice with the activity in state[0] and the join point in state[1], both set by
 * userLogin. Returns null.
 */
public class AccountLoginActivity$AjcClosure5 extends AroundClosure {
    public Object run(Object[] args) {
        Object activity = this.state[0];
        AccountLoginActivity.userLoginAdvice(((AccountLoginActivity)activity), ((JoinPoint)this.state[1]));
        return null;
    }

    public AccountLoginActivity$AjcClosure5(Object[] objects) {
        super(objects);
    }
}
