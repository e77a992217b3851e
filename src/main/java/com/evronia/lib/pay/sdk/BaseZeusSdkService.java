/*
 * Base for an SDK service that needs the host Activity's lifecycle and result callbacks, which
 * UnionSDKModuleTool forwards to these abstract hooks by class name. onDestroy is a no-op here,
 * and subclasses must still supply init and connect.
 */
package com.evronia.lib.pay.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseZeusSdkService implements ISDKService {

    @Override
    public void onDestroy() {

    }

    /**
     * Reached through setSdkCallBack; exit is reached through exitZeusSdk with its own callback
     * argument.
     */
    public abstract void setCallBack(CallBack back);

    public abstract void exit(CallBack callBack);

    public abstract void onNewIntent(Intent intent);

    public abstract void onStart();

    public abstract void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int i, @NonNull String[] strings,
            @NonNull int[] ints);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public interface CallBack {
        /**
         * The SDK's exit screen has been confirmed: the app closes.
         */
        void exitGame();
    }

}
