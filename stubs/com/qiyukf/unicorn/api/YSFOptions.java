// Plain stand-in for Qiyu's YSFOptions.
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public InputPanelOptions inputPanelOptions;
    public UICustomization uiCustomization;
}
