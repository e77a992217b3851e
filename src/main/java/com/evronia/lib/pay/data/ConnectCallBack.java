/*
 * Serializable result of an SDK connect or login, the type handed to
 * ISDKConnectCallBack.onConnectResult. Each constructor fills a different subset of fields and
 * leaves the rest at null, 0 or false, so a reader must know which constructor built the object.
 */
package com.evronia.lib.pay.data;

import java.io.Serializable;

public class ConnectCallBack implements Serializable {

    private static final long serialVersionUID = -1723731795918287359L;

    public static final int FROM_HOME_STATUS = 0;
    /** 登陆界面登陆 */
    public static final int FROM_LOGIN_STATUS = 1;
    /** 华为独立进入app登陆页面登陆 */
    public static final int FROM_HW_CLIENT_STATUS = 2;
    /** zeus独立进入app登陆页面登陆 */
    public static final int FROM_ZEUS_CLIENT_STATUS = 3;

    public int status;
    public String openId;
    public String accessToken;
    public String displayName;
    public String photoUrl;
    public String msg;

    public long userId;
    /**
     * Set only by the four-argument boolean constructor; it is false otherwise.
     */
    public boolean getUserInfoSuccess;


    public ConnectCallBack(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /**
     * Same as (status, msg) but with an empty message rather than null.
     */
    public ConnectCallBack(int status) {
        this(status, "");
    }

    public ConnectCallBack(int status, String openId, String accessToken, String displayName,
                           String photoUrl) {
        this.status = status;
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /**
     * Leaves status at 0, which equals FROM_HOME_STATUS, and leaves openId and photoUrl null.
     */
    public ConnectCallBack(boolean getUserInfoSuccess, long userId, String displayName,
                           String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.getUserInfoSuccess = getUserInfoSuccess;
        this.displayName = displayName;
    }
}
