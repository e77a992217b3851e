package com.evronia.yayagushi.module.account.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZeusLoginActivity$WxLoginClosure extends AroundClosure {
    public ZeusLoginActivity$WxLoginClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ZeusLoginActivity.startWxLogin((ZeusLoginActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
