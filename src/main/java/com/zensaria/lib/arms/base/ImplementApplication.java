/*
 * Second stage of application delegation: it receives each lifecycle callback as an
 * IApplicationListener and routes it to one of two listener kinds, chosen by
 * Cfg.isZeusSdkChannel(). attachContext must run first, because it is the only place a listener is
 * created, by reflection from the name getImplClassName() returns. Until then, or after a failed
 * creation, onAppCreate and onAppConfigChanged only make the superclass call. Each callback reads
 * the flag again and uses the matching field, which stays null unless attachContext filled it.
 */
package com.zensaria.lib.arms.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zensaria.lib.arms.listener.IApplicationListener;
import com.zensaria.lib.arms.listener.IAresApplicationListener;
import com.zensaria.lib.arms.listener.IBaseApplicationListener;
import com.evronia.yayagushi.cfglib.Cfg;

public class ImplementApplication extends Application implements IApplicationListener {


    public IBaseApplicationListener baseListener;
    public IAresApplicationListener aresListener;

    @Override
    public void onAppConfigChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Cfg.isZeusSdkChannel()){
            if (aresListener != null)
                aresListener.onAppConfigChanged(newConfig);
        }else {
            if (baseListener != null)
                baseListener.onAppConfigChanged(newConfig);
        }
    }

    /**
     * Both names are loaded with Class.forName, so the class must be on the classpath, have a
     * public no-argument constructor and implement the interface its caller casts to.
     */
    public final String getImplClassName(){
        if (Cfg.isZeusSdkChannel()){
            return "com.evronia.yayagushi.zeus_arms.ImplAresApplication";
        }else {
            return "com.zensaria.lib.arms.base.BaseApplication";
        }
    }

    @Override
    public void onAppCreate() {
        super.onCreate();
        if (Cfg.isZeusSdkChannel()){
            if (aresListener != null)aresListener.onAppCreate();
        }else {
            if (baseListener != null)baseListener.onAppCreate();
        }
    }

    @Override
    public  void attachContext(Context context) {
        super.attachBaseContext(context);
        if (Cfg.isZeusSdkChannel()){
            aresListener = createAresListener();
            if (aresListener != null)aresListener.attachContext(context);
        }else {
            baseListener =  createBaseListener();
            if (baseListener != null)baseListener.attachContext(context);
        }
    }

    /**
     * Reflection failures are printed and become null, which callers treat as no listener. Both
     * factories load the same name, so the one chosen decides only the cast.
     */
    public final IAresApplicationListener createAresListener(){
        try {
            return (IAresApplicationListener) Class.forName(getImplClassName()).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final IBaseApplicationListener createBaseListener(){
        try {
            return (IBaseApplicationListener) Class.forName(getImplClassName()).newInstance();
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
