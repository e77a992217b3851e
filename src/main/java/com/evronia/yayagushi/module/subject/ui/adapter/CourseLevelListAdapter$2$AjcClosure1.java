package com.evronia.yayagushi.module.subject.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CourseLevelListAdapter$2$AjcClosure1 extends AroundClosure {
    public CourseLevelListAdapter$2$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state) {
        // The state order listener, view, join point must match the array built in onClick.
        CourseLevelListAdapter$2.animateAndNotify((CourseLevelListAdapter$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
