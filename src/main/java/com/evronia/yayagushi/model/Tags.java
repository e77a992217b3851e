/*
 * Serializable tag with a name, background colour and id; the three checks compare id with 1, 2
 * and 3, so other ids satisfy none.
 */
package com.evronia.yayagushi.model;

import java.io.Serializable;

public class Tags implements Serializable {
    private static final long serialVersionUID = -209708249216650574L;
    public String name;
    public String bgColor;
    public int id;

    public boolean isFree() {
        return id == 1;
    }

    public boolean isLimitFree() {
        return id == 2;
    }

    public boolean isDynamic() {
        return id == 3;
    }
}
