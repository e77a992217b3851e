package com.evronia.yayagushi.module.webview.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// aspectj生成的闭包类
public class ShareWebDialogFragment$AjcClosure1 extends AroundClosure {
    public ShareWebDialogFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The index order must match the array built in shareToOther: fragment, view, join point.
        Object[] state                     = this.state;
        ShareWebDialogFragment ajc$this    = (ShareWebDialogFragment)state[0];
        View v                             = (View)state[1];
        JoinPoint ajc$tjp                  = (JoinPoint)state[2];

        // Returns null because the wrapped method is void.
        ShareWebDialogFragment.dispatchShareClick(ajc$this, v, ajc$tjp);
        return null;
    }
}
