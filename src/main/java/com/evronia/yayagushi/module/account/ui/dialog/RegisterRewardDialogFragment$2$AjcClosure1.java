package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterRewardDialogFragment$2$AjcClosure1 extends AroundClosure{
public RegisterRewardDialogFragment$2$AjcClosure1(Object[] args) {
        super(args);
        }

// runs the original click body when the aspect proceeds
@Override
public Object run(Object[] args) {
        Object[] state = (Object[])this.state;

        RegisterRewardDialogFragment$2.openBotOrJump(
        (RegisterRewardDialogFragment$2)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
        }
        }
