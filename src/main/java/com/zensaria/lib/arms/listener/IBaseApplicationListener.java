/*
 * Callback set for the listener ImplementApplication builds when Cfg.isZeusSdkChannel() is false.
 */
package com.zensaria.lib.arms.listener;

import android.content.Context;
import android.content.res.Configuration;

public interface IBaseApplicationListener {

    void onAppCreate();

    void onAppConfigChanged(Configuration newConfig);

    void attachContext(Context context);
}
