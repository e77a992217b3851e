package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneCodeDialogFragment$2$AjcClosure1 extends AroundClosure{
public PhoneCodeDialogFragment$2$AjcClosure1(Object[] args) {
        super(args);
        }

// runs the original click body when the aspect proceeds
@Override
public Object run(Object[] args) {
        Object[] state = (Object[])this.state;

        PhoneCodeDialogFragment$2.handleClick(
        (PhoneCodeDialogFragment$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
        }
        }
