package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/* AspectJ around-closure that runs the woven onClick body */
public class UserBoughtAdapter$1$AjcClosure1 extends AroundClosure {

    public UserBoughtAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 holds the click listener, slot 1 the clicked view and slot 2 the join point. The
        // order matches the array built in onClick.
        Object[] state = this.state;
        UserBoughtAdapter$1.handleClick(
                (UserBoughtAdapter$1) state[0],
                (View) state[1],
                (JoinPoint) state[2]

        );
        return null;
    }
}
