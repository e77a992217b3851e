/*
 * Around-advice closure for jumpToOffice. run reads the activity from state[0] and the JoinPoint
 * from state[1], calls jumpToOfficeAction, and returns null because the method is void.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutActivty$AjcClosure9 extends AroundClosure {
    public AboutActivty$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AboutActivty.jumpToOfficeAction((AboutActivty) state[0], (JoinPoint) state[1]);
        return null;
    }
}
