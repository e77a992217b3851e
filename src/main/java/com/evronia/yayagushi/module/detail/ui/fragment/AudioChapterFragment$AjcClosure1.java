package com.evronia.yayagushi.module.detail.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the permission aspect runs to execute playFromDownload's body. state[0] is the fragment
 * and state[1] the join point, as packed by playFromDownload.
 */
public class AudioChapterFragment$AjcClosure1 extends AroundClosure {
    public AudioChapterFragment$AjcClosure1(Object[] vs) {
        super(vs);
    }

    @Override
    public Object run(Object[] vs) {
        Object[] state = this.state;
        AudioChapterFragment.playDownloadedChapters((AudioChapterFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
