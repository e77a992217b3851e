package com.evronia.yayagushi.module.logo.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that jumpBtnClick hands to the aspect. Running it performs the skip action.
 */
public class LogoActivity$AjcClosure1 extends AroundClosure {
    public LogoActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state layout is {activity, joinPoint}, as packed in jumpBtnClick. The args parameter
        // is not used.
        Object[] state = this.state;
        LogoActivity.proceedJumpBtnClick((LogoActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
