package com.evronia.yayagushi.module.account.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindPwdDialogFragment$4$AjcClosure1 extends AroundClosure {
    public FindPwdDialogFragment$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the listener and state[1] is the join point, in the same order that
        // onBtnClick packs them.
        Object[] state = this.state;
        FindPwdDialogFragment$4.handleClick((FindPwdDialogFragment$4) state[0], (JoinPoint) state[1]);
        return null;
    }
}
