package com.evronia.lib.pay.sdk;

import com.evronia.lib.pay.data.ConnectCallBack;

/**
 * connectSdk passes it to connect unchanged; a service reports the connect or sign-in result
 * through it. Callers that do not need the result leave onConnectResult out.
 */
public interface ISDKConnectCallBack {
    default void onConnectResult(ConnectCallBack result) {
    }
}
