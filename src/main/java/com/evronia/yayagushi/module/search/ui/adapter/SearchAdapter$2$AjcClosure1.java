package com.evronia.yayagushi.module.search.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchAdapter$2$AjcClosure1 extends AroundClosure {
    public SearchAdapter$2$AjcClosure1(final Object[] array) {
        super(array);
    }

    @Override
    public Object run(final Object[] array) {
        // Reads listener, view and join point in the order SearchAdapter$2.onClick stored them.
        // The run argument is not used.
        final SearchAdapter$2 listener = (SearchAdapter$2) this.state[0];
        final View view = (View) this.state[1];
        final JoinPoint join = (JoinPoint) this.state[2];
        SearchAdapter$2.onClickBody(listener, view, join);
        return null;
    }
}
