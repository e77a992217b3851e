// Plain stand-in for Qiyu's YSFUserInfo.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** The user's details, a JSON array. */
    public String data;
}
