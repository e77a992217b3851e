/*
 * Marker interface with no methods; nothing here calls it.
 */
package com.evronia.yayagushi.bot.base;

public interface BotEventCallback {
}
