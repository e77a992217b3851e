/*
 * Starts a registered Alipay sandbox service chosen by class name. A missing registration does
 * nothing, and any exception is printed and swallowed.
 */
package com.evronia.lib.pay.sdk;

import com.evronia.lib.pay.PMIService;

/**
 * 支付宝沙箱类
 */
public class AlipaySandboxTool {
    public static void runSandboxService(String from) {
        try {
            IAlipaySandboxService alipaySandboxService = (IAlipaySandboxService) PMIService.get(Class.forName(from).newInstance().getClass().getSimpleName());
            if (alipaySandboxService != null) {
                alipaySandboxService.startSandbox();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
