/*
 * One key and value pair with getters only. Both stay null unless the private fields are filled
 * from outside the class.
 */
package com.evronia.yayagushi.model.customparam;

import java.io.Serializable;

/**
 * One custom parameter pushed by the server, a key and its value.
 */
public class CustomParamItem implements Serializable {
    private static final long serialVersionUID = -6650238171943512095L;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
