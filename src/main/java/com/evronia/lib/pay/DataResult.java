/*
 * Response envelope each PayServer call parses; only status 0 counts as success.
 */
package com.evronia.lib.pay;

import java.io.Serializable;

public class DataResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public String msg;
    public T data;
}
