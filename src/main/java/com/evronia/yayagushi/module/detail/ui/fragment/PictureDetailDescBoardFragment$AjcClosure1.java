package com.evronia.yayagushi.module.detail.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs openPicture's body once the permission aspect proceeds. State is [fragment, join point].
 */
public class PictureDetailDescBoardFragment$AjcClosure1 extends AroundClosure {

    public PictureDetailDescBoardFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        PictureDetailDescBoardFragment.handleOpenPicture((PictureDetailDescBoardFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
