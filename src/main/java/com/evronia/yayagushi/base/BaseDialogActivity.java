/*
 * Statistics for a dialog-style screen use getDialogTitle, which falls back to getPageTitle, so
 * overriding either renames the reported page.
 */
package com.evronia.yayagushi.base;

/**
 * Base of the screens shown as a dialog over the current page; their statistics name is the
 * dialog title.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    /**
     * 对话框标题，用作页面统计名称
     */
    public String getDialogTitle() {
        return getPageTitle();
    }

    @Override
    public String getPageName() {
        return getDialogTitle();
    }
}
