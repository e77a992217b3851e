// Plain stand-in for Qiyu's InputPanelOptions.
package com.qiyukf.unicorn.api.customization.input;

public class InputPanelOptions {
    public boolean showActionPanel;
    public ActionPanelOptions actionPanelOptions;
}
