/*
 * Application entry point that creates an ImplementApplication by reflection once the base context
 * is attached, then forwards the attach, create and configuration-change callbacks to it as an
 * IApplicationListener. attachBaseContext runs before onCreate, so the listener exists by the time
 * onCreate forwards. If creation fails, the listener stays null and every forward is skipped.
 */
package com.zensaria.lib.arms.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zensaria.lib.arms.listener.IApplicationListener;

public class ProxyApplication extends Application {

    public IApplicationListener implListener;


    @Override
    public void onCreate() {
        super.onCreate();
        if (implListener != null)implListener.onAppCreate();
    }

    @Override
    public  void attachBaseContext(Context context){
        super.attachBaseContext(context);
        implListener = createImplListener();
        if (implListener != null)
            implListener.attachContext(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (implListener != null)implListener.onAppConfigChanged(newConfig);
    }

    /**
     * Reflection failures are printed and yield null instead of propagating.
     */
    public final IApplicationListener createImplListener(){
        try {
            return (IApplicationListener) Class.forName("com.zensaria.lib.arms.base.ImplementApplication").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
