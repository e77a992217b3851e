package com.evronia.yayagushi.module.rank.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RankDetailFragment$2$AjcClosure1 extends AroundClosure {
    public RankDetailFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the listener, the boxed position and the join point, in the order
        // onClickIndicator packs them.
        RankDetailFragment$2.handleIndicatorClick((RankDetailFragment$2) this.state[0], Conversions.intValue(this.state[1]), (JoinPoint) this.state[2]);
        return null;
    }
}
