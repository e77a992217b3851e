/*
 * Promotion entry shown with a price. Its endTime is in seconds, so it must be multiplied by 1000
 * before it is compared with System.currentTimeMillis.
 */
package com.evronia.yayagushi.model.payment;

import java.io.Serializable;

public class PriceActivitys implements Serializable {
    private static final long serialVersionUID = -858682549694316295L;

    public long id;
    public String name;
    public String remark;
    public int type;
    public String value;

    /**
     * 以秒为单位
     */
    public long endTime;
}
