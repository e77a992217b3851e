package com.evronia.yayagushi.module.subject.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs finishActivity with state unpacked as listener, view and join point, matching the order in
 * which onClick packs them.
 */
public class CourseLevelListFragment$1$AjcClosure1 extends AroundClosure {

    public CourseLevelListFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        CourseLevelListFragment$1.finishActivity((CourseLevelListFragment$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
