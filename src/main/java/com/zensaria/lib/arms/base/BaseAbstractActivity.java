/*
 * Base FragmentActivity that drops the window background drawable on creation. When the subclass's
 * useEventBus() returns true, it registers with the default EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.zensaria.lib.arms.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAbstractActivity  extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        if (useEventBus()){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Read in both onCreate and onDestroy, so it must give the same answer each time for
     * registration and unregistration to pair up.
     */
    public abstract boolean useEventBus();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()){
            EventBus.getDefault().unregister(this);
        }
    }
}
