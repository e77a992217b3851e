/*
 * AspectJ around closure: run ignores its argument array and calls the static playScaleVoiceBody,
 * then returns null.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the empty playScaleVoice body with the fragment and join point taken from state.
 */
public class PlayScaleVoiceClosure extends AroundClosure {
    public PlayScaleVoiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The constructor's state array must hold the fragment at index 0 and the join point at
        // index 1, in that order; other contents fail these casts.
        StaticPictureReadingFragment.playScaleVoiceBody((StaticPictureReadingFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
