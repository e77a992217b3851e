package com.evronia.yayagushi.module.account.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the aspect proceeds through. Running it does the click's real work, which is binding the
 * phone.
 */
public class BindPhoneDialogFragment$3$AjcClosure1 extends AroundClosure {
    public BindPhoneDialogFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindPhoneDialogFragment$3.invokeBindPhone((BindPhoneDialogFragment$3) state[0], (JoinPoint) state[1]);
        return null;
    }
}
