package com.evronia.yayagushi.module.detail.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the click state into MediaPlayAspect. run ignores its argument and uses the array given
 * at construction.
 */
public class ResourceCompleteActivity$AjcClosure1 extends AroundClosure {

    public ResourceCompleteActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        // Indices follow the array built in onClick: activity, view, join point.
        ResourceCompleteActivity.dispatchClick((ResourceCompleteActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
