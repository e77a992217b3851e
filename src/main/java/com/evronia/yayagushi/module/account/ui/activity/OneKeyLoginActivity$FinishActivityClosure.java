package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OneKeyLoginActivity$FinishActivityClosure extends AroundClosure
{
  public OneKeyLoginActivity$FinishActivityClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The state array holds the args built in finishActivity: the activity at 0 and its join point
    // at 1.
    OneKeyLoginActivity.finishActivityBody((OneKeyLoginActivity)state[0], (JoinPoint)state[1]);
    return null;
  }
}
