/*
 * Groups empty nested classes, three of them named like BotSdkHelper's report parameters.
 */
package com.evronia.yayagushi.bot.base;

public class UploadConstants {
    public static class Type {
    }

    public static class UnlockType {
    }

    public static class IsPrivilege {
    }

    public static class UserType {
    }

}
