package com.evronia.yayagushi.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * When the aspect proceeds, this calls choiceClickAdvice with the listener, view and join point
 * held in state, in that order.
 */
public class VideoPreView$2$AjcClosure1 extends AroundClosure {
    public VideoPreView$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        VideoPreView$2.choiceClickAdvice((VideoPreView$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
