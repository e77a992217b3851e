// Plain stand-in for Huawei HMS Agent's CheckUpdateHandler.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
