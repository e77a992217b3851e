/*
 * A subclass of RxThrowable with matching no-argument, status-only and status-with-message
 * constructors. Each one only forwards to the parent, and the class adds no state or behaviour.
 */
package com.evronia.yayagushi.server.error;

/**
 * The failure that the server classes emit: no arguments for a null response or a transport
 * failure, otherwise the status (and message) of the response.
 */
public class RxThrowableException extends RxThrowable {
    private static final long serialVersionUID = -3506423340567624474L;

    public RxThrowableException() {
    }

    public RxThrowableException(int status) {
        super(status);
    }

    public RxThrowableException(int status, String msg) {
        super(status, msg);
    }
}
