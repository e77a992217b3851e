package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Resumes finishActivity after the advice. state[0] is the activity and state[1] the join point;
 * args is unused.
 */
public class RegisterActivity$AjcClosure1 extends AroundClosure {
    public RegisterActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RegisterActivity.runFinishActivity((RegisterActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
