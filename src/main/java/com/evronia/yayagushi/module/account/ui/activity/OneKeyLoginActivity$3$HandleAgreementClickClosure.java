package com.evronia.yayagushi.module.account.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OneKeyLoginActivity$3$HandleAgreementClickClosure extends AroundClosure
{
  public OneKeyLoginActivity$3$HandleAgreementClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Indexes match the args array in OneKeyLoginActivity$3.onClick: the listener, then the
    // clicked view, then the join point.
    OneKeyLoginActivity$3.handleAgreementClick((OneKeyLoginActivity$3)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
