package com.evronia.yayagushi.module.setting.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureSettingDialogFragment$AjcClosure1 extends AroundClosure {
    public PictureSettingDialogFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks the state built in checkDownloadStatus: fragment, then join point. The order
        // must match.
        Object[] state = this.state;
        PictureSettingDialogFragment.doCheckDownloadStatus(((PictureSettingDialogFragment) state[0]), (JoinPoint) state[1]);
        return null;
    }
}
