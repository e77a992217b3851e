package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewAllLabelCategoryAdapter$1$AjcClosure1 extends AroundClosure {
    public NewAllLabelCategoryAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads listener, view and join point in the order onClick stores them.
        Object[] state = this.state;
        NewAllLabelCategoryAdapter$1.performClick((NewAllLabelCategoryAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
