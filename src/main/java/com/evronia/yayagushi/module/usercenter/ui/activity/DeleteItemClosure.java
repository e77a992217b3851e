/*
 * Holds the arguments of one onItemDeleted call for the AspectJ around advice and, when that
 * advice proceeds, passes them to DownloadItemDetailActivity.deleteItem.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import com.evronia.yayagushi.download.db.DownloadItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteItemClosure extends AroundClosure {
    public DeleteItemClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // Reads the captured state, not the args parameter; indices 0 to 3 must match the array
        // built in onItemDeleted.
        Object[] state = this.state;
        DownloadItemDetailActivity.deleteItem((DownloadItemDetailActivity)state[0], (DownloadItem)state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
