/*
 * Serializable announcer card giving a user id (held as a String), nickname, cover image and
 * description text.
 */
package com.evronia.yayagushi.model.announce;

import java.io.Serializable;

public class AnnounceInfo implements Serializable{

    private static final long serialVersionUID = 1871074441453026566L;

    public String userId;
    public String nickName;
    public String cover;
    public String desc;
}
