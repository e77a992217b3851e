package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureSettingDialogFragment$15$AjcClosure1 extends AroundClosure {
    public PictureSettingDialogFragment$15$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PictureSettingDialogFragment$15.invokeClick(((PictureSettingDialogFragment$15) state[0]), ((View) state[1]), (JoinPoint) state[2]);
        return null;
    }
}
