package com.evronia.yayagushi.module.webview.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure3 extends AroundClosure {
    public WebViewFragment$AjcClosure3(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebViewFragment.finishActivity((WebViewFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
