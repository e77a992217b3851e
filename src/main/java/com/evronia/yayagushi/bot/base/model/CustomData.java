/*
 * Serializable holder of an integer flag and a UserInfo; toString embeds the UserInfo's own
 * toString, or null when it is unset.
 */
package com.evronia.yayagushi.bot.base.model;

import java.io.Serializable;

public class CustomData implements Serializable {
    private static final long serialVersionUID = -5852313160113040340L;
    /**
     * 小度通知App是否打开会员用户
     */
    public int xiaoduVipOpen;

    /**
     * 用户信息体
     */
    public UserInfo userInfo;

    @Override
    public String toString() {
        return "CustomData{" +
                "xiaoduVipOpen=" + xiaoduVipOpen +
                ", mUserInfo=" + userInfo +
                '}';
    }
}
