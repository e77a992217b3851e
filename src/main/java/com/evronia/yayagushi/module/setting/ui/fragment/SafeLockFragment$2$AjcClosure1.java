package com.evronia.yayagushi.module.setting.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SafeLockFragment$2$AjcClosure1 extends AroundClosure {
    public SafeLockFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is {listener, view, joinPoint}, matching the array built in
        // SafeLockFragment$2.onClick. The aspect calls this to perform the actual click.
        SafeLockFragment$2.handleClick(((SafeLockFragment$2) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
