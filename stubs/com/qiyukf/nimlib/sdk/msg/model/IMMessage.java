// Plain stand-in for Qiyu's IMMessage: a text message to the customer service.
package com.qiyukf.nimlib.sdk.msg.model;

public class IMMessage {
    private final String content;

    public IMMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
