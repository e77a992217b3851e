package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureSettingDialogFragment$1$AjcClosure1 extends AroundClosure {
    public PictureSettingDialogFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PictureSettingDialogFragment$1.invokeClick(((PictureSettingDialogFragment$1) state[0]), ((View) state[1]), (JoinPoint) state[2]);
        return null;
    }
}
