package com.evronia.yayagushi.base.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State is {fragment, join point}, in the order playVoice builds it. run invokes the empty
 * playVoiceBody.
 */
public class BaseSlideDialogFragment$AjcClosure1 extends AroundClosure {
    public BaseSlideDialogFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseSlideDialogFragment.playVoiceBody((BaseSlideDialogFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
