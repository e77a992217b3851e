/*
 * Serializable record of one child's profile, with sex stored as SEX_MAN (1) or SEX_WOMAN (2) and
 * the birthday kept as plain text.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;

public class BabyInfo implements Serializable{

    private static final long serialVersionUID = -5852313160113040340L;
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;


    public long id;
    public String name;
    public String cover;
    //孩子性别 1:男; 2:女;
    public int sex;
    public String birthday;


}
