/*
 * Wraps the search jump as an AspectJ around-closure. Its state array holds the fragment and the
 * join point, and run passes both to RankFragment.performJumpToSearch.
 */
package com.evronia.yayagushi.module.rank.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JumpToSearchClosure extends AroundClosure {
    public JumpToSearchClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        RankFragment.performJumpToSearch((RankFragment) state[0], (JoinPoint) state[1]);
        return  null;
    }
}
