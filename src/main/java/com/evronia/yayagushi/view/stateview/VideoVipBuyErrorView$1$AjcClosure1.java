package com.evronia.yayagushi.view.stateview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoVipBuyErrorView$1$AjcClosure1 extends AroundClosure {
    public VideoVipBuyErrorView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order is handler, view, join point, matching closureArgs in onClick.
        Object[] state = this.state;
        VideoVipBuyErrorView$1.proceedOnClick((VideoVipBuyErrorView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
