package com.evronia.yayagushi.view.stateview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoVipErrorView$1$AjcClosure1 extends AroundClosure {
    public VideoVipErrorView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the listener, view and join point at indices 0, 1 and 2, the order onClick
        // builds them in.
        Object[] state = (Object[]) this.state;
        VideoVipErrorView$1.onClick_aroundBody0((VideoVipErrorView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
