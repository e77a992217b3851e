package com.evronia.yayagushi.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SupportDialogFragment$1$AjcClosure1 extends AroundClosure {
    public SupportDialogFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots must match the array built in SupportDialogFragment$1.onClick: listener, view,
        // join point. The run argument is not used.
        Object[] state = (Object[]) this.state;
        // Called only when MediaPlayAspect proceeds this closure.
        SupportDialogFragment$1.dispatchConfirmClick((SupportDialogFragment$1) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        // Null because the wrapped onClick returns void.
        return null;
    }
}
