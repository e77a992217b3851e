package com.evronia.yayagushi.module.video.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that MediaPlayAspect uses to proceed into the real click body. The state holds the
 * listener, the view and the join point, in that order.
 */
public class VideoChapterAdapter$1$AjcClosure1 extends AroundClosure {
  public VideoChapterAdapter$1$AjcClosure1(Object[] args) {
      super(args);
  }

  @Override
  public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChapterAdapter$1.onClick_aroundBody0((VideoChapterAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
  }
}
