// Plain stand-in for the QQ open SDK's UiError: the error its stand-in Tencent reports.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    /**
     * errorDetail is dropped; the SDK's UiError keeps it.
     */
    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
