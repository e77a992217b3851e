package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterRecordAdapter$1$AjcClosure1 extends AroundClosure {
    public FilterRecordAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Runs the click body with the adapter listener, view and join point saved in state.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FilterRecordAdapter$1.handleClick((FilterRecordAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
