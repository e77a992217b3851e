package com.evronia.yayagushi.module.account.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OneKeyLoginActivity$2$HandleProtocolClickClosure extends AroundClosure
{
  public OneKeyLoginActivity$2$HandleProtocolClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Indexes match the args array in OneKeyLoginActivity$2.onClick: the listener, then the
    // clicked view, then the join point.
    OneKeyLoginActivity$2.handleProtocolClick((OneKeyLoginActivity$2)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
