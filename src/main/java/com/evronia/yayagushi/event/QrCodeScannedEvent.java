/*
 * Bus message carrying only the scan state as a public boolean.
 */
package com.evronia.yayagushi.event;

/**
 * 扫码登录的二维码是否已被扫描
 */
public class QrCodeScannedEvent {
    public boolean scanned;

    public QrCodeScannedEvent(boolean scanned) {
        this.scanned = scanned;
    }
}
