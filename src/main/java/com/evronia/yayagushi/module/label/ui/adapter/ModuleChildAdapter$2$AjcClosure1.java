package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModuleChildAdapter$2$AjcClosure1 extends AroundClosure {
    public ModuleChildAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are read in the order listener, view, join point, the same order onClick
        // builds them in.
        Object[] state = this.state;
        ModuleChildAdapter$2.performClick((ModuleChildAdapter$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
