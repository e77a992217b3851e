/*
 * Listener whose three callbacks forward straight to the matching Application methods (onCreate,
 * attachBaseContext, onConfigurationChanged), and onAppCreate also writes a debug log line. Its
 * implicit no-argument constructor lets it be built by reflection.
 */
package com.zensaria.lib.arms.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zensaria.lib.arms.listener.IBaseApplicationListener;

public class ImplBaseApplication extends Application implements IBaseApplicationListener {


    @Override
    public void onAppCreate() {
        super.onCreate();
        Log.d("devuser.application","ImplBaseApplication");
    }

    @Override
    public void attachContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onAppConfigChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
