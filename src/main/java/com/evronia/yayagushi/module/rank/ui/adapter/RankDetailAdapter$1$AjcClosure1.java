package com.evronia.yayagushi.module.rank.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that AspectJ proceeds through. It ignores the run arguments and reads the state array
 * from RankDetailAdapter$1.onClick: the listener, the view and the join point.
 */
public class RankDetailAdapter$1$AjcClosure1 extends AroundClosure {
    public RankDetailAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RankDetailAdapter$1.onClickBody((RankDetailAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
