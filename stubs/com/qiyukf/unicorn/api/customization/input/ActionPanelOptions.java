// Plain stand-in for Qiyu's ActionPanelOptions.
package com.qiyukf.unicorn.api.customization.input;

public class ActionPanelOptions {
    public ActionListProvider actionListProvider;
}
