package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that carries the description icon click into the aspect.
 */
public class AudioDetailFragment$2$AjcClosure1 extends AroundClosure {
    public AudioDetailFragment$2$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The state holds, in order, the listener, the view and the join point.
        Object[] objArr2 = this.state;
        AudioDetailFragment$2.handleDescClick((AudioDetailFragment$2) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
