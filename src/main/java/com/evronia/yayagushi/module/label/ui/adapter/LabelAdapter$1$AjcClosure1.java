package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 绕过切面，直接执行方法
 */
public class LabelAdapter$1$AjcClosure1 extends AroundClosure {
    public LabelAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the array captured at construction and ignores the run argument; the order
        // listener, view, join point must match the casts.
        Object[] _args = this.state;
        LabelAdapter$1.handleClick((LabelAdapter$1) _args[0], (View) _args[1], (JoinPoint) _args[2]);
        return null;
    }
}
