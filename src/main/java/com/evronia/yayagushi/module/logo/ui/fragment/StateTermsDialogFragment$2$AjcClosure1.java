package com.evronia.yayagushi.module.logo.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state holds listener, view and join point in that order, as built in onClick; run passes them to
 * handleClick.
 */
public class StateTermsDialogFragment$2$AjcClosure1 extends AroundClosure {

    public StateTermsDialogFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        StateTermsDialogFragment$2.handleClick((StateTermsDialogFragment$2)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
