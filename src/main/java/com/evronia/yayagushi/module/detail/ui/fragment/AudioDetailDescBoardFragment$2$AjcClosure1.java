package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the description click body. The state holds the listener, the view and the
 * join point, in the order onClick packs them.
 */
public class AudioDetailDescBoardFragment$2$AjcClosure1 extends AroundClosure {
    public AudioDetailDescBoardFragment$2$AjcClosure1(Object[] vs) {
        super(vs);
    }

    @Override
    public Object run(Object[] vs) {
        Object[] state = this.state;
        AudioDetailDescBoardFragment$2.onClickImpl((AudioDetailDescBoardFragment$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
