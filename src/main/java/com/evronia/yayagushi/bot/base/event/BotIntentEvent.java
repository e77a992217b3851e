/*
 * Serializable event carrying a single string payload, set through the constructor and publicly
 * mutable.
 */
package com.evronia.yayagushi.bot.base.event;

import java.io.Serializable;

public class BotIntentEvent implements Serializable {

    private static final long serialVersionUID = -5852313160113040340L;
    public String data;

    public BotIntentEvent(String data) {
        this.data = data;
    }
}
