// Plain stand-in for Huawei HMS Agent's ApiClientMgr: there is no HMS Core here, so there is no
// client and it is never connected.
package com.huawei.android.hms.agent.common;

public enum ApiClientMgr {
    INST;

    /** The HMS client; null, as no HMS Core is present. */
    public Object getApiClient() {
        return null;
    }

    public boolean isConnect(Object apiClient) {
        return false;
    }
}
