package com.evronia.yayagushi.module.subject.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the level-button body with the listener, view and join point that onClick packed into
 * state.
 */
public class CourseListFragment$3$AjcClosure1 extends AroundClosure {
    public CourseListFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CourseListFragment$3.openLevelListBody((CourseListFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
