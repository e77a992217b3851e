package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;


public class AppRemindLockActivity$AjcClosure1 extends AroundClosure {
   public AppRemindLockActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      AppRemindLockActivity.allowSoundOnResume((AppRemindLockActivity)state[0], (JoinPoint)state[1]);
      return null;
   }
}
