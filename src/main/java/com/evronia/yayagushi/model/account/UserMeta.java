/*
 * Serializable holder for a single yyId string, which its comment describes as eight characters
 * and which is read and written through getLrid and setLrid.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;

public class UserMeta implements Serializable{

    private static final long serialVersionUID = 3930638201789515789L;

    /**
     * 8 位的字符串
     */
    private String yyId;

    /**
     * Returns the yyId field as stored, without checking its length.
     */
    public String getLrid() {
        return yyId;
    }

    public void setLrid(String yyId) {
        this.yyId = yyId;
    }


}
