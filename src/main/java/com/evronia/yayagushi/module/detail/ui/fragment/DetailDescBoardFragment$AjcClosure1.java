package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {fragment, view, join point}. run ignores its arguments and calls jumpToTagList with the
 * stored state in that order.
 */
public class DetailDescBoardFragment$AjcClosure1 extends AroundClosure {
    public DetailDescBoardFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DetailDescBoardFragment.jumpToTagList((DetailDescBoardFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
