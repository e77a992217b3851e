/*
 * Carries the listener, the clicked view and the join point in its state array, and when run
 * passes them to ItemClickListener.onClickAdvice.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the array order set in ItemClickListener.onClick: listener, then
        // view, then join point.
        ItemClickListener.onClickAdvice((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
