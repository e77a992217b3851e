/*
 * Contract for SDK services; UnionSDKModuleTool finds them by simple class name and calls these.
 */
package com.evronia.lib.pay.sdk;

import android.app.Activity;
import android.app.Application;

public interface ISDKService {

    void init(Application application);

    void connect(Activity activity, int from, ISDKConnectCallBack connectCallBack);

    void onDestroy();
}
