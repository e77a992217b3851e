/*
 * Closure that AspectJ runs when the around advice proceeds. run ignores its argument array and
 * calls BannerItemClickListener.handleClick with the listener, view and join point stored at
 * construction, returning null because onClick is void.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Listener Closure
public class BannerItemClickListenerClosure extends AroundClosure {
    public BannerItemClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BannerItemClickListener.handleClick((BannerItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
