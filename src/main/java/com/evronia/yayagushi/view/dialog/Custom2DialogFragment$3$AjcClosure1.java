package com.evronia.yayagushi.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * This unpacks state as {listener, view, join point} and calls dispatchCancelClick. The index
 * order must match the args array built in onClick.
 */
public class Custom2DialogFragment$3$AjcClosure1 extends AroundClosure {
    public Custom2DialogFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Custom2DialogFragment$3.dispatchCancelClick((Custom2DialogFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
