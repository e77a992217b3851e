/*
 * Serializable payment entry holding an int icon value, a name and an increase-or-decrease amount
 * kept as text, all set by the single constructor.
 */
package com.evronia.yayagushi.model.usercenter;

import java.io.Serializable;

public class PayType implements Serializable {
    private static final long serialVersionUID = 5135695301016181527L;

    public int payIcon;
    public String incDecValue;
    public String payName;

    public PayType(int payIcon, String incDecValue, String payName) {
        this.payIcon = payIcon;
        this.incDecValue = incDecValue;
        this.payName = payName;
    }
}
