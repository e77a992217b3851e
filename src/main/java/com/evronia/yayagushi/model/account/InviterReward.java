/*
 * Serializable bean holding an inviter's nickname and the VIP days granted as a reward, reached
 * only through its getters and setters.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;

public class InviterReward implements Serializable {

    private static final long serialVersionUID = 7634100201174133479L;
    private String inviterNickName;
    /**
     * The day count is kept as a String, so nothing here checks or parses it as a number.
     */
    private String vipDays;

    public String getInviterNickName() {
        return inviterNickName;
    }

    public String getVipDays() {
        return vipDays;
    }

    public void setInviterNickName(String inviterNickName) {
        this.inviterNickName = inviterNickName;
    }

    public void setVipDays(String vipDays) {
        this.vipDays = vipDays;
    }
}
