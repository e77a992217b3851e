package com.evronia.yayagushi.module.detail.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Its state order is listener, view, join point, and run reads them at indexes 0 to 2 in that
 * order.
 */
public class PictureMainBoard$1$AjcClosure1 extends AroundClosure {
    public PictureMainBoard$1$AjcClosure1(Object[] args) {
        super(args);
    }

    // Runs the original click body with the captured listener, view and join point.
    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        PictureMainBoard$1.onClickBody((PictureMainBoard$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
