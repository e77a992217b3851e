package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureSettingDialogFragment$2$AjcClosure1 extends AroundClosure {
    public PictureSettingDialogFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PictureSettingDialogFragment$2.invokeClick(((PictureSettingDialogFragment$2) state[0]), ((View) state[1]), (JoinPoint) state[2]);
        return null;
    }
}
