/*
 * Serializable result of polling a QR-code login, carrying a status code, token, order number and
 * user id.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;

public class QrCodeLoginStatusInfo implements Serializable {

    private static final long serialVersionUID = 5256495530726727790L;

    /**
     * 0 待处理 1 成功 2 失败 3 取消<br>
     */
    public int addOrderStatus;
    public String token;
    public long orderNo;
    public long userId;
}
