package com.evronia.yayagushi.view.stateview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoVipBuyErrorView$3$AjcClosure1 extends AroundClosure {
    public VideoVipBuyErrorView$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses only the captured state: handler, view, join point.
        Object[] state = this.state;
        VideoVipBuyErrorView$3.proceedOnClick((VideoVipBuyErrorView$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
