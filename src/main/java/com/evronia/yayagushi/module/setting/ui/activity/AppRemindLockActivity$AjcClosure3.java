package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;


public class AppRemindLockActivity$AjcClosure3 extends AroundClosure {
   public AppRemindLockActivity$AjcClosure3(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      AppRemindLockActivity.allowSoundOnStart((AppRemindLockActivity)state[0], (JoinPoint)state[1]);
      return null;
   }
}
