/*
 * Around-advice closure for jumpToService. run reads the activity from state[0] and the JoinPoint
 * from state[1], calls jumpToServiceAction, and returns null because the method is void.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutActivty$AjcClosure5 extends AroundClosure {
    public AboutActivty$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AboutActivty.jumpToServiceAction((AboutActivty) state[0], (JoinPoint) state[1]);
        return null;
    }
}
