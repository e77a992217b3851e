// Plain stand-in for Qiyu's MessageService: there is no customer service here, so nothing is sent.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public final class MessageService {
    private MessageService() {
    }

    public static void sendMessage(IMMessage message) {
    }
}
