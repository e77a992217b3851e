package com.evronia.yayagushi.module.search.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchAnthorAdapter$2$AjcClosure1 extends AroundClosure {
   public SearchAnthorAdapter$2$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state order must match the array built in onClick: listener, view, join point.
      SearchAnthorAdapter$2.jumpToAnchorPage((SearchAnthorAdapter$2)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
