package com.evronia.yayagushi.module.subject.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the listener, the view and the join point, in that order. When the aspect proceeds, it
 * calls finishActivity with them.
 */
public class SubjectListActivity$1$AjcClosure1 extends AroundClosure {
  public SubjectListActivity$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SubjectListActivity$1.finishActivity((SubjectListActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
