// Plain stand-in for the vivo union SDK's VivoPayCallback.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String transNo, boolean success, String msg);
}
