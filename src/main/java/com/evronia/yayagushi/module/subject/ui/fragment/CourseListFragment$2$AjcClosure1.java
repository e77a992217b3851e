package com.evronia.yayagushi.module.subject.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the back-click body with the listener, view and join point that onClick packed into state.
 */
public class CourseListFragment$2$AjcClosure1 extends AroundClosure {
    public CourseListFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CourseListFragment$2.onBackClickBody((CourseListFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
