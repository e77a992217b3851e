package com.evronia.yayagushi.view.stateview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * MediaPlayAspect proceeds through this closure. state holds {handler, clicked view, join point},
 * in the order ErrorStateView$1.onClick builds it.
 */
public class ErrorStateView$1$AjcClosure1 extends AroundClosure {
  public ErrorStateView$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    ErrorStateView$1.invokeClickListener((ErrorStateView$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
