package com.evronia.yayagushi.module.rank.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that AspectJ proceeds through. It ignores the run arguments and reads the state array
 * built in RankActivity.finishActivity.
 */
public class RankActivity$AjcClosure1 extends AroundClosure {
    public RankActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RankActivity.finishActivityBody((RankActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
