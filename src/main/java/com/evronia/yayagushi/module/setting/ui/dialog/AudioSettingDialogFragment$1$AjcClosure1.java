package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the loop-mode click body. state holds the listener, the view and the join point, in that
 * order.
 */
public class AudioSettingDialogFragment$1$AjcClosure1 extends AroundClosure {
    public AudioSettingDialogFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AudioSettingDialogFragment$1.onClickAdvice((AudioSettingDialogFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
