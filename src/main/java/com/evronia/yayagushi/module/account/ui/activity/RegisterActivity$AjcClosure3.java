package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Resumes userRegister into doRegister. state[0] is the activity and state[1] the join point; args
 * is unused.
 */
public class RegisterActivity$AjcClosure3 extends AroundClosure {
    public RegisterActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RegisterActivity.doRegister((RegisterActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
