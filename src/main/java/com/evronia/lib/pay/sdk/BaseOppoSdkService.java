package com.evronia.lib.pay.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * init, connect and onDestroy do nothing here; subclasses supply authorize, which loginSdk calls,
 * and exit, which exitOppoSdk calls.
 */
public abstract class BaseOppoSdkService implements ISDKService {

    @Override
    public void init(Application application) {

    }

    @Override
    public void connect(Activity activity, int from, ISDKConnectCallBack connectCallBack) {

    }

    @Override
    public void onDestroy() {

    }

    public abstract void authorize(Activity activity, CallBack callBack);

    public abstract void exit(Activity activity, CallBack callBack);

    public interface CallBack {
        /**
         * The SDK's exit screen has been confirmed: the app closes.
         */
        void exitGame();
    }
}
