package com.evronia.yayagushi.module.home.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeActivity$AjcClosure1 extends AroundClosure {
    public HomeActivity$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The state array holds the HomeActivity, then the JoinPoint, in the order
        // playHomeGuideVoice built it.
        Object[] objArr2 = this.state;
        HomeActivity.homeGuideVoiceAdvice((HomeActivity) objArr2[0], (JoinPoint) objArr2[1]);
        return null;
    }
}
