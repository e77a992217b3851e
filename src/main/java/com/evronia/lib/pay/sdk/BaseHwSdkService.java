/*
 * Leaves onDestroy empty; subclasses add init, connect and parseIntent, which getSdkResult calls.
 */
package com.evronia.lib.pay.sdk;

import android.content.Intent;

public abstract class BaseHwSdkService implements ISDKService {

    @Override
    public void onDestroy() {

    }

    public abstract String parseIntent(Intent intent);

}
