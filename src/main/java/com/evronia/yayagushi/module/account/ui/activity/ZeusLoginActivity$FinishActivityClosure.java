package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZeusLoginActivity$FinishActivityClosure extends AroundClosure {
    public ZeusLoginActivity$FinishActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ZeusLoginActivity.closeActivity((ZeusLoginActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
