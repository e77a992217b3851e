/*
 * Serializable holder pairing an update time with a list of status-and-message items; both getters
 * return the stored fields, which may be null.
 */
package com.evronia.yayagushi.model;

import java.io.Serializable;
import java.util.List;

public class ErrorCode implements Serializable {
    public long updateTime;
    public List<ErrorItem> errorList;

    public List<ErrorItem> getErrorList() {
        return errorList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public class ErrorItem implements Serializable {
        public int status;
        public String msg;
    }
}
