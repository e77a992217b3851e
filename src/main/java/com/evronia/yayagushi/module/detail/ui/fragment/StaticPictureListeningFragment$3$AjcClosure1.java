package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks the state array {listener, view, joinPoint} in the order onClick builds it and calls
 * handlePlayClick.
 */
public class StaticPictureListeningFragment$3$AjcClosure1 extends AroundClosure {
    public StaticPictureListeningFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StaticPictureListeningFragment$3.handlePlayClick((StaticPictureListeningFragment$3) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
