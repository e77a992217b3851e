/*
 * An AspectJ around-closure that ignores its run arguments, passes state[0] as the WebViewFragment
 * and state[1] as the JoinPoint to WebViewFragment.openSearchPage, and returns null.
 */
package com.evronia.yayagushi.module.webview.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenSearchPageClosure extends AroundClosure {
    public OpenSearchPageClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebViewFragment.openSearchPage((WebViewFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
