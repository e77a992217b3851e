package com.evronia.yayagushi.view.stateview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * MediaPlayAspect proceeds through this closure. state holds {handler, clicked view, join point},
 * in the order VideoErrorView$2.onClick builds it.
 */
public class VideoErrorView$2$AjcClosure1 extends AroundClosure {
  public VideoErrorView$2$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    VideoErrorView$2.invokeClickListener((VideoErrorView$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
