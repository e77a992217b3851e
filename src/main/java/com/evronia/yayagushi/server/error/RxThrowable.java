/*
 * A checked exception holding an int status and a message, both fixed at construction and read
 * back through getters.
 */
package com.evronia.yayagushi.server.error;

/**
 * Error handed to an Rx subscriber's onError when a server call fails. It carries the status the
 * server answered with (0 when none) and its message, so presenters can tell the cases apart.
 */
public class RxThrowable extends Exception {
    private static final long serialVersionUID = 2931742805376411287L;

    private int status;
    private String msg;

    /**
     * Leaves status at 0 and the message null; getMessage() is null as well.
     */
    public RxThrowable() {
    }

    /**
     * Sets the status only; getMsg() and getMessage() stay null.
     */
    public RxThrowable(int status) {
        this.status = status;
    }

    public RxThrowable(int status, String msg) {
        // The message also goes to Exception, so getMessage() and getMsg() return the same text.
        super(msg);
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
