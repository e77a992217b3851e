package com.evronia.yayagushi.module.baby.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that the aspect runs to carry on with the click. Its state holds the listener, the view
 * and the join point.
 */
public class BabyAgeAdapter$1$AjcClosure1 extends AroundClosure {
   public BabyAgeAdapter$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // These indexes must match the array built in onClick: listener, view, join point.
      BabyAgeAdapter$1.performClick((BabyAgeAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
