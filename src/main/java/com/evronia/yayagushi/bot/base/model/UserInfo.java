/*
 * Serializable user record with an ID, an integer VIP flag and an end timestamp; it can be copied
 * from another instance or overwritten in place.
 */
package com.evronia.yayagushi.bot.base.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = -5852313160113040340L;
    /**
     * CP用户ID
     */
    public String userId;

    /**
     * 是否是vip用户
     * 1：vip用户
     */
    public int isVip;

    /**
     * vip到期时间
     */
    public long endTimestamp;

    public boolean isVip() {
        // Only the value 1 counts as VIP; 0 or any other number gives false.
        return isVip == 1;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", isVip=" + isVip +
                ", endTimestamp=" + endTimestamp +
                '}';
    }

    public UserInfo() {
    }

    public void update(UserInfo userInfo) {
        // A null argument leaves all three fields unchanged.
        if (userInfo != null) {
            this.userId = userInfo.userId;
            this.isVip = userInfo.isVip;
            this.endTimestamp = userInfo.endTimestamp;
        }
    }

    public UserInfo(UserInfo userInfo) {
        // A null argument leaves the defaults: a null ID, flag 0 and timestamp 0.
        if (userInfo != null) {
            this.userId = userInfo.userId;
            this.isVip = userInfo.isVip;
            this.endTimestamp = userInfo.endTimestamp;
        }
    }
}
