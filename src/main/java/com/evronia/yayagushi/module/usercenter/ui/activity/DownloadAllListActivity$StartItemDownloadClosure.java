package com.evronia.yayagushi.module.usercenter.ui.activity;

import com.evronia.yayagushi.download.db.DownloadItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DownloadAllListActivity$StartItemDownloadClosure extends AroundClosure {
    public DownloadAllListActivity$StartItemDownloadClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        DownloadAllListActivity.runStartItemDownload((DownloadAllListActivity) state2[0], (DownloadItem) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}
