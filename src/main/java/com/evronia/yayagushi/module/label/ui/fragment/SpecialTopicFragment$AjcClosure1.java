package com.evronia.yayagushi.module.label.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure handed to the media play aspect; running it finishes the activity.
 */
public class SpecialTopicFragment$AjcClosure1 extends AroundClosure {
    public SpecialTopicFragment$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the captured state, not args. Index 0 is the fragment and 1 the join point,
        // matching the array built in finishActivity.
        Object[] state = this.state;
        SpecialTopicFragment.doFinishActivity((SpecialTopicFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
