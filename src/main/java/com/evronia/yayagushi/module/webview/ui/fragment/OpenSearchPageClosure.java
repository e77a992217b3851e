package com.evronia.yayagushi.module.webview.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure1 extends AroundClosure {
    public WebViewFragment$AjcClosure1(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebViewFragment.openSearchPage((WebViewFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
