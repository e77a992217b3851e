package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseEditActivity$AjcClosure5 extends AroundClosure {
    public BaseEditActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseEditActivity.showHeadDialog((BaseEditActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
