/*
 * Extends Throwable directly rather than Exception, so catch (Exception e) does not catch it; both
 * constructors only forward to Throwable.
 */
package com.evronia.yayagushi.utils.share;

/**
 * Error of the view-to-bitmap and share-image pipeline, passed to the observer's onError.
 */
public class BitmapViewThrowable extends Throwable {

    public BitmapViewThrowable(String message) {
        super(message);
    }

    public BitmapViewThrowable(String message, Throwable cause) {
        super(message, cause);
    }
}
