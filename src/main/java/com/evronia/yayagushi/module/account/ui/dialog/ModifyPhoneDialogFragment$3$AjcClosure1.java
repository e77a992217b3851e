package com.evronia.yayagushi.module.account.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyPhoneDialogFragment$3$AjcClosure1 extends AroundClosure {
    public ModifyPhoneDialogFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the listener and state[1] is the join point, matching the order in which
        // onBtnClick packs them.
        Object[] state = this.state;
        ModifyPhoneDialogFragment$3.handleClick((ModifyPhoneDialogFragment$3) state[0], (JoinPoint) state[1]);
        return null;
    }
}
