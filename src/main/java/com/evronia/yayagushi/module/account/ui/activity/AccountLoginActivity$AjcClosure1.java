package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls jumpRegisterAdvice with the activity in state[0] and the join point in state[1], both set
 * by jumpRegister. Returns null for the void method.
 */
public class AccountLoginActivity$AjcClosure1 extends AroundClosure {
    public Object run(Object[] args) {
        Object activity = this.state[0];
        AccountLoginActivity.jumpRegisterAdvice(((AccountLoginActivity)activity), ((JoinPoint)this.state[1]));
        return null;
    }

    public AccountLoginActivity$AjcClosure1(Object[] objects) {
        super(objects);
    }
}
