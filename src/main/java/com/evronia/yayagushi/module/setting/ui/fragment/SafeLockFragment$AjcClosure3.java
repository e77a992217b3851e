package com.evronia.yayagushi.module.setting.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SafeLockFragment$AjcClosure3 extends AroundClosure {
    public SafeLockFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds {fragment, joinPoint}, as built in OneErrorVoice. This runs the first-digit
        // error shake.
        SafeLockFragment.showErrorIconOne(((SafeLockFragment) state[0]), (JoinPoint) state[1]);
        return null;
    }
}
