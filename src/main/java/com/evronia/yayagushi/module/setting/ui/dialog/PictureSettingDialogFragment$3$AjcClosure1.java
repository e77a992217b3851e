package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureSettingDialogFragment$3$AjcClosure1 extends AroundClosure {
    public PictureSettingDialogFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks the state built in PictureSettingDialogFragment$3.onClick: listener, view, join
        // point, in that order.
        Object[] state = this.state;
        PictureSettingDialogFragment$3.performClick(((PictureSettingDialogFragment$3) state[0]), ((View) state[1]), (JoinPoint) state[2]);
        return null;
    }
}
