// Plain stand-in for Qiyu's BaseAction: a button of the chat input panel.
package com.qiyukf.unicorn.api.customization.action;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseAction {
    private int iconResId;
    private int titleId;
    private String title;
    private String content;

    public BaseAction(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public BaseAction(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public abstract void onClick();

    public IMMessage buildTextMessage(String text) {
        return new IMMessage(text);
    }
}
