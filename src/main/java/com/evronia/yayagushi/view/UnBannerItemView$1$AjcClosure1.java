package com.evronia.yayagushi.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The closure the aspect runs as the original click body. state holds listener, view and join
 * point in the order onClick builds them.
 */
public class UnBannerItemView$1$AjcClosure1 extends AroundClosure {
    public UnBannerItemView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UnBannerItemView$1.animateThenJump((UnBannerItemView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
