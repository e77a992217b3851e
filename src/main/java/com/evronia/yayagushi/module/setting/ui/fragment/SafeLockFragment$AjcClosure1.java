package com.evronia.yayagushi.module.setting.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SafeLockFragment$AjcClosure1 extends AroundClosure {
    public SafeLockFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds {fragment, joinPoint}, as built in secondErrorVoice. This runs the
        // second-digit error shake.
        SafeLockFragment.showErrorIconTwo(((SafeLockFragment) state[0]), (JoinPoint) state[1]);
        return null;
    }
}
