package com.evronia.yayagushi.module.detail.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure whose run calls PlayClickListener.handleClick.
 */
public class PlayClickListenerAjcClosure1 extends AroundClosure {
    public PlayClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        // The indices must match the order {listener, view, join point} used when the closure is
        // built. null is returned because onClick is void.
        PlayClickListener.handleClick((PlayClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
