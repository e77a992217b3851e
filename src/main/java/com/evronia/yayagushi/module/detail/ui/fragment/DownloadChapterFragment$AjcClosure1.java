package com.evronia.yayagushi.module.detail.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadChapterFragment$AjcClosure1 extends AroundClosure {
    public DownloadChapterFragment$AjcClosure1(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DownloadChapterFragment.downloadWithChecks((DownloadChapterFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
