/*
 * Keeps the arguments of one cancel click and, when run, calls HomeActivity$7.dismissDialog with
 * them, so the around advice can carry out the click's body.
 */
package com.evronia.yayagushi.module.home.ui;

import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeActivity$7$AjcClosure1 extends AroundClosure {
    public HomeActivity$7$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeActivity$7.dismissDialog((HomeActivity$7) state[0], (CustomDialogFragment) state[1], (JoinPoint) state[2]);
        return null;
    }
}
