/*
 * Delivers availability, pay type and title together in one method call.
 */
package com.evronia.yayagushi.utils.listener;

/**
 * Receives the result of PayUtil.checkPaymentChannel: whether the channel pay can be shown, its
 * pay type and a tip.
 */
public interface OnCheckUnionAppListener {

    void onCheckResult(boolean available, int unionType, String title);

}
