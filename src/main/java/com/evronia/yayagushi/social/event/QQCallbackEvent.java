/*
 * A value object whose three fields are set once in the constructor and read back through getters.
 * The Intent may be null, since onActivityResult can deliver none.
 */
package com.evronia.yayagushi.social.event;

import android.content.Intent;

/**
 * Carries an onActivityResult of the QQ SDK to the share or login code listening on the event bus.
 */
public class QQCallbackEvent {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public QQCallbackEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
