package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the aspect runs to reach PictureDetailFragment.onClickImpl.
 */
public class PictureDetailFragment$AjcClosure1 extends AroundClosure {
    public PictureDetailFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in onClick: fragment, view, join point.
        PictureDetailFragment.onClickImpl((PictureDetailFragment)this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
