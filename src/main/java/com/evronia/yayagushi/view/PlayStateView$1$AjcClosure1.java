package com.evronia.yayagushi.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls handleClick with the listener, view and join point stored in that order by onClick.
 */
public class PlayStateView$1$AjcClosure1 extends AroundClosure {
    public PlayStateView$1$AjcClosure1(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        Object[] objArray2 = this.state;
        PlayStateView$1.handleClick((PlayStateView$1) objArray2[0], (View) objArray2[1], (JoinPoint) objArray2[2]);
        return null;
    }
}
