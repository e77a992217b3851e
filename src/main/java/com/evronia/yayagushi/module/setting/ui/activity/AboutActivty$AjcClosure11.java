/*
 * Around-advice closure for supprotApp. run reads the activity from state[0] and the JoinPoint
 * from state[1], calls supportAppAction, and returns null because the method is void.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutActivty$AjcClosure11 extends AroundClosure {
    public AboutActivty$AjcClosure11(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AboutActivty.supportAppAction((AboutActivty) state[0], (JoinPoint) state[1]);
        return null;
    }
}
