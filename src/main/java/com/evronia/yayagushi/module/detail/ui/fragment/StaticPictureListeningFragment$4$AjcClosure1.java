package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks the state array {listener, view, joinPoint} in the order onClick builds it and calls
 * handleSwitchClick.
 */
public class StaticPictureListeningFragment$4$AjcClosure1 extends AroundClosure {
    public StaticPictureListeningFragment$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StaticPictureListeningFragment$4.handleSwitchClick((StaticPictureListeningFragment$4) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
