/*
 * An AspectJ around-closure that keeps the listener, view and join point in its state array. When
 * run, it calls SearchClickListener.jumpToSearch with them and returns null.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchClickListener$AjcClosure1 extends AroundClosure {
    public SearchClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object obj = this.state[0];
        SearchClickListener.jumpToSearch((SearchClickListener) obj, (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
