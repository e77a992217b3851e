package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OneKeyLoginActivity$OneKeyLoginClosure extends AroundClosure
{
  public OneKeyLoginActivity$OneKeyLoginClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // state[0] is the activity and state[1] its join point, in the order oneKeyLogin packed them.
    OneKeyLoginActivity.performOneKeyLogin((OneKeyLoginActivity)state[0], (JoinPoint)state[1]);
    return null;
  }
}
