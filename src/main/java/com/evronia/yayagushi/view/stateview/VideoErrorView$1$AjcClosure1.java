package com.evronia.yayagushi.view.stateview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * MediaPlayAspect proceeds through this closure. state holds {handler, clicked view, join point},
 * in the order VideoErrorView$1.onClick builds it.
 */
public class VideoErrorView$1$AjcClosure1 extends AroundClosure {
  public VideoErrorView$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    VideoErrorView$1.openHelp((VideoErrorView$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
