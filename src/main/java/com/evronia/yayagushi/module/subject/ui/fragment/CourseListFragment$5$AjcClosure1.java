package com.evronia.yayagushi.module.subject.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * state[1] holds the boxed position from onClickIndicator and is unboxed before the body runs.
 */
public class CourseListFragment$5$AjcClosure1 extends AroundClosure {
    public CourseListFragment$5$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CourseListFragment$5.applyIndicatorSelectionBody((CourseListFragment$5) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
