package com.evronia.yayagushi.base.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State is {listener, view, join point}. This order must match the array built in
 * BaseCloseDialogFragment$1.onClick.
 */
public class BaseCloseDialogFragment$1$AjcClosure1 extends AroundClosure {
    public BaseCloseDialogFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseCloseDialogFragment$1.onClickBody((BaseCloseDialogFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
