package com.evronia.yayagushi.module.video.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure through which MediaPlayAspect proceeds into the loop click body. The state order is
 * listener, view, join point.
 */
public class VideoSettingDialogFragment$3$AjcClosure1 extends AroundClosure {
  public VideoSettingDialogFragment$3$AjcClosure1(Object[] args) {
      super(args);
  }

  @Override
  public Object run(Object[] args) {
      Object[] state = this.state;
      VideoSettingDialogFragment$3.onClick_aroundBody0((VideoSettingDialogFragment$3) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
  }
}
