package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the aspect runs to reach the chapter button's onClickImpl.
 */
public class PictureDetailFragment$3$AjcClosure1 extends AroundClosure {
    public PictureDetailFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        PictureDetailFragment$3.onClickImpl((PictureDetailFragment$3)this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
