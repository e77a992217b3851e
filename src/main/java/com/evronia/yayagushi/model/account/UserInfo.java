/*
 * Serializable profile of the signed-in user, holding identity, location, contact and auth-token
 * fields plus two bit-flag longs. registerFlag uses the powers of two listed in its comment, and
 * userFlag marks a WeChat binding with 128. The helper methods derive display values and yes/no
 * checks from these fields without changing them. The @Expose mark on wxName matters only to a
 * Gson instance built to skip fields that lack it.
 */
package com.evronia.yayagushi.model.account;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserInfo implements Serializable{


    private static final long serialVersionUID = 7835858850592503593L;

    public long userId;

    /**
     * userId 加密后的字符串
     */
    public String encryptUserId;

    /**全部标记
     * 领取免费vip：1
     * 绑定手机号：2
     * 绑定微信号：4
     * 订阅公众号：8
     * 新人：16
     * 邀请新用户：32
     * 邀请码过期：64
     */
    public long registerFlag;

    /**
     * 用户状态flag的值，微信绑定：128
     */
    public long userFlag;

    public String account;

    public String realName;

    public String proName;
    public String areaName;
    public String countryName;

    public String nickName;

    /**
     * wx昵称
     */
    @Expose
    public String wxName;

    /**
     * 头像链接
     */
    public String cover;

    /**
     * 介绍
     */
    public String description;

    /**
     * 生日
     */
    public String birthday;

    /**
     * 性别 0：未知 1:男 2:女
     */
    public int sex;

    /**
     * 手机号
     */
    public String phone;

    /**
     * 邀请码
     */
    public String yyId;

    /**
     * 区域ID，以，分割
     */
    public String areaIds;

    /**
     * 认证Token
     */
    public String token;
    /**
     * 兴趣标签已选数量
     */
    public int selectedInterestNum;
    /**
     * 0：未知 1：妈妈 2：爸爸 3：奶奶 4：爷爷 5：外婆 6：外公
     */
    public int familyRole;

    /**
     *  获取家长身份
     */
    public String getFamilyRoleStr() {
        // Maps familyRole 1 to 6 to mother, father and the four grandparents. Any other value,
        // including the unknown 0, falls to the default branch and returns the generic parent
        // label.
        String role;
        switch (familyRole) {
            case 1:
                role = "妈妈";
                break;
            case 2:
                role = "爸爸";
                break;
            case 3:
                role = "奶奶";
                break;
            case 4:
                role = "爷爷";
                break;
            case 5:
                role = "外婆";
                break;
            case 6:
                role = "外公";
                break;
            default:
                role = "家长";
                break;
        }
        return role;
    }
    public boolean isBindPhone() {
        // A null or empty phone counts as not bound, but a string of spaces counts as bound
        // because it is not trimmed first.
        return phone != null && !"".equals(phone);
    }

    /**
     * 是否绑定微信
     */
    public boolean isBindWx() {
        // Masks only bit 128, so userFlag 130 gives 130 & 128 = 128 and returns true, while
        // userFlag 127 gives 0 and returns false.
        return (userFlag & (128l)) >  0;
    }

    /**
     * 是否已填写兴趣
     */
    public boolean isSetInterest() {
        // Any positive count returns true, and zero or a negative count returns false.
        return selectedInterestNum > 0;
    }
}
