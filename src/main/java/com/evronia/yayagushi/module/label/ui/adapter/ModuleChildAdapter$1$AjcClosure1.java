package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModuleChildAdapter$1$AjcClosure1 extends AroundClosure {
    public ModuleChildAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are read in the order listener, view, join point, which must match the array
        // built in onClick.
        Object[] state = this.state;
        ModuleChildAdapter$1.performClick((ModuleChildAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
