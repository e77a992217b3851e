package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that carries the toolbar click of the fragment into the aspect.
 */
public class AudioDetailFragment$AjcClosure1 extends AroundClosure {
    public AudioDetailFragment$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The state holds, in order, the fragment, the view and the join point.
        Object[] objArr2 = this.state;
        AudioDetailFragment.onToolbarClick((AudioDetailFragment) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
