package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Resumes onBtnClick after the advice. state[0] is the listener and state[1] the join point; args
 * is unused.
 */
public class RegisterActivity$1$AjcClosure1 extends AroundClosure {
    public RegisterActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RegisterActivity$1.runOnBtnClick((RegisterActivity$1) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
