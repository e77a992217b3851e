package com.evronia.yayagushi.module.label.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 绕过切面，直接执行方法
 */
public class AllLabelCategoryAdapter$1$AjcClosure1 extends AroundClosure {
    public AllLabelCategoryAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the array captured at construction, not the run argument; its order must stay
        // listener, view, join point to match these casts.
        Object[] _args = this.state;
        AllLabelCategoryAdapter$1.handleClick((AllLabelCategoryAdapter$1) _args[0], (View) _args[1], (JoinPoint) _args[2]);
        return null;
    }
}
