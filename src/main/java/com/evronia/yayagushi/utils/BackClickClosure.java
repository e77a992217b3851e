/*
 * AroundClosure whose run calls BackButtonHelper.performBackClick with the helper and join point
 * at indices 0 and 1 of its state array, as backClick stores them.
 */
package com.evronia.yayagushi.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

class BackClickClosure extends AroundClosure {
    BackClickClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] arguments) {
        // state is the array given to the constructor; the arguments passed to run are ignored.
        Object[] closureState = this.state;
        BackButtonHelper.performBackClick((BackButtonHelper) closureState[0], (JoinPoint) closureState[1]);
        return null;
    }
}
