/*
 * Base Fragment that registers itself with the default EventBus in onCreate and unregisters in
 * onDestroy, both only when useEventBus() returns true. The two checks must agree for the pair to
 * balance.
 */
package com.zensaria.lib.arms.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAbstractFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()){
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract boolean useEventBus();
}
