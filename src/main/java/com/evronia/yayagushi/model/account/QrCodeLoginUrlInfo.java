/*
 * Serializable holder for the single url used to start a QR-code login.
 */
package com.evronia.yayagushi.model.account;

import java.io.Serializable;

public class QrCodeLoginUrlInfo implements Serializable {

    private static final long serialVersionUID = -5921364379006507156L;
    public String url;
}
