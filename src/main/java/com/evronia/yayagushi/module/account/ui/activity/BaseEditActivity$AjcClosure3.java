package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseEditActivity$AjcClosure3 extends AroundClosure {
    public BaseEditActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseEditActivity.pickFromGallery((BaseEditActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
