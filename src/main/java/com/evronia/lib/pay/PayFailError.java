/*
 * Error passed through Rx onError and to listeners; msg is a separate field, so getMessage() stays
 * null.
 */
package com.evronia.lib.pay;

public class PayFailError extends Throwable {

    public static final int UNKNOW_ERROR = -10001;

    public String msg;
    public int status = UNKNOW_ERROR;

    public PayFailError() {

    }

    public PayFailError(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

}
