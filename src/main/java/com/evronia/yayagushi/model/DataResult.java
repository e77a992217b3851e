/*
 * Plain generic holder with public fields and matching accessors. Since T is erased at run time,
 * Gson must be given the full parameterized type, or data is filled with Gson's own maps and lists
 * instead of T.
 */
package com.evronia.yayagushi.model;

import java.io.Serializable;

/**
 * The envelope of every server answer: status 0 means success, msg tells why not, and data holds
 * the payload. Gson fills it by these field names.
 */
public class DataResult<T> implements Serializable {
    private static final long serialVersionUID = 3617592367451398201L;

    public int status;
    public String msg;
    public T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
