package com.evronia.yayagushi.module.account.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the listener in state[0] and the join point in state[1], so the aspect can run the click
 * body.
 */
public class ModifyPwdDialogFragment$3$AjcClosure1 extends AroundClosure {
    public ModifyPwdDialogFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ModifyPwdDialogFragment$3.onBtnClickBody((ModifyPwdDialogFragment$3) state[0], (JoinPoint) state[1]);
        return null;
    }
}
