package com.evronia.lib.pay.sdk;

/**
 * 支付宝沙箱接口
 */
public interface IAlipaySandboxService {

    /**
     * 启动沙箱
     */
    void startSandbox();

}
