// Plain stand-in for Qiyu's BaseAction: a button of the chat input panel.
package com.qiyukf.unicorn.api.customization.action;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseAction {
    /**
     * Keeps nothing; Qiyu's BaseAction stores icon and title.
     */
    public BaseAction(int iconResId, String title) {
    }

    public BaseAction(int iconResId, int titleId) {
    }

    public BaseAction(String title, String content) {
    }

    public abstract void onClick();

    public IMMessage buildTextMessage(String text) {
        return new IMMessage(text);
    }
}
