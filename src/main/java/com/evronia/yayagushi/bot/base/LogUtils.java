/*
 * Prints tagged messages to standard output while the enabled flag is set.
 */
package com.evronia.yayagushi.bot.base;

public class LogUtils {
    public static boolean enabled = true;

    public static void log(String message) {
        if (enabled) {
            System.out.println("==botlog=====" + message);
        }
    }
}
