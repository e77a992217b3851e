/*
 * Loading the class registers one instance under its simple name if the name is free, and
 * startSandbox removes that entry again.
 */
package com.evronia.lib.pay.alipay;

import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.sdk.IAlipaySandboxService;

public class AlipaySandboxService implements IAlipaySandboxService {

    static {
        if (PMIService.get(AlipaySandboxService.class.getSimpleName()) == null) {
            PMIService.register(AlipaySandboxService.class.getSimpleName(), new AlipaySandboxService());
        }
    }

    @Override
    public void startSandbox() {
        // Removal happens only while an entry exists, so repeated calls do nothing.
        if (PMIService.get(AlipaySandboxService.class.getSimpleName()) != null) {
            PMIService.unregister(AlipaySandboxService.class.getSimpleName());
        }
    }
}
