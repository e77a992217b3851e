package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the confirm click body that MediaPlayAspect's advice runs when it proceeds. Its state is
 * listener, view, join point.
 */
public class UnBindThirdDialogFragment$2$AjcClosure1 extends AroundClosure {
    public UnBindThirdDialogFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UnBindThirdDialogFragment$2.handleClick((UnBindThirdDialogFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
