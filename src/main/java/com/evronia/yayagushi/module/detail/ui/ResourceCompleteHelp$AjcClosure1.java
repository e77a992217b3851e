package com.evronia.yayagushi.module.detail.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResourceCompleteHelp$AjcClosure1 extends AroundClosure {
    public ResourceCompleteHelp$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Ignores args and uses the captured state, in the order initAndPlayAudio built it: [0]
        // helper, [1] join point.
        ResourceCompleteHelp.initAndPlayAudioBody((ResourceCompleteHelp) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
