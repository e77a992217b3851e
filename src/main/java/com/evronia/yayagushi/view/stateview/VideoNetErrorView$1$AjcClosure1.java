package com.evronia.yayagushi.view.stateview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoNetErrorView$1$AjcClosure1 extends AroundClosure {
    public VideoNetErrorView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoNetErrorView$1.proceedOnClick((VideoNetErrorView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
