/*
 * Serializable event type with no fields, carrying only its own type.
 */
package com.evronia.yayagushi.bot.base.event;

import java.io.Serializable;

public class BotExitAppEvent implements Serializable {

    private static final long serialVersionUID = -5852313160113040340L;
}
