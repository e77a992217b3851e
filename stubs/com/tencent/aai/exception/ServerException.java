// Plain stand-in for Tencent AAI's ServerException: an error the speech server reported.
package com.tencent.aai.exception;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
