package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the read button click. State is [listener, view, join point], in the order built in
 * onClick.
 */
public class PictureDetailDescBoardFragment$2$AjcClosure1 extends AroundClosure {

    public PictureDetailDescBoardFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        PictureDetailDescBoardFragment$2.handleClick((PictureDetailDescBoardFragment$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
