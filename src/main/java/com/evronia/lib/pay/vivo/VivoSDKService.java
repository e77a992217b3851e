/*
 * Sets up the vivo union SDK for the app. When the class is initialized, a static block registers
 * one instance with PMIService under the class name. init starts the SDK with the Application, and
 * connect and onDestroy do nothing.
 */
package com.evronia.lib.pay.vivo;

import android.app.Activity;
import android.app.Application;

import com.evronia.lib.pay.PMIService;
import com.evronia.lib.pay.sdk.ISDKConnectCallBack;
import com.evronia.lib.pay.sdk.ISDKService;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoSDKService implements ISDKService {

    static {
        if (PMIService.get(VivoSDKService.class.getSimpleName()) == null) {
            PMIService.register(VivoSDKService.class.getSimpleName(), new VivoSDKService());
        }
    }

    @Override
    public void init(Application application) {
        VivoUnionSDK.initSdk(application, "YOUR_VIVO_APP_ID", false);
    }

    @Override
    public void connect(Activity activity, int type, ISDKConnectCallBack callBack) {
    }

    @Override
    public void onDestroy() {

    }
}
