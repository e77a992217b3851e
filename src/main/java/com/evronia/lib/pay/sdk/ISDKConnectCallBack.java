package com.evronia.lib.pay.sdk;

/**
 * Has no methods. connectSdk passes it to connect unchanged.
 */
public interface ISDKConnectCallBack {
}
