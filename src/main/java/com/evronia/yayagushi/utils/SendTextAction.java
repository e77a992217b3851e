/*
 * A customer-service input-bar action whose constructors pass straight to BaseAction. Each click
 * sends the same fixed text as a message through MessageService.
 */
package com.evronia.yayagushi.utils;

import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.msg.MessageService;

public class SendTextAction extends BaseAction {
    public SendTextAction(int imageId, String name) {
        super(imageId, name);
    }

    public SendTextAction(int imageId, int name) {
        super(imageId, name);
    }

    public SendTextAction(String name, String descOrContent) {
        super(name, descOrContent);
    }

    @Override
    public void onClick() {
        MessageService.sendMessage(buildTextMessage("你好"));
    }


}
