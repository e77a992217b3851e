package com.evronia.yayagushi.view.flip.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlipPageTitleView$2$AjcClosure1 extends AroundClosure {

    public FlipPageTitleView$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds {listener, view, join point} in the order onClick packs them. It returns
        // null because onClick is void.
        Object[] state = this.state;
        FlipPageTitleView$2.postClickEvent((FlipPageTitleView$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
