/*
 * Lazily created singleton that binds HomeActivity to AppUseTimeService and forwards start, pause
 * and resume to the bound instance. The service reference arrives asynchronously in
 * onServiceConnected, so forwarded calls before that or after unbinding are dropped by null
 * checks. Unbinding clears the service's saved pause state before releasing the reference.
 */
package com.evronia.yayagushi.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;

public class AppUserTimeHelper {

    private static AppUserTimeHelper instance;
    private AppUseTimeService service;
    private boolean isBound = false;

    public static AppUserTimeHelper getInstance() {
        if (instance == null) {
            synchronized (AppUserTimeHelper.class) {
                if (instance == null) {
                    instance = new AppUserTimeHelper();
                }
            }
        }
        return instance;
    }

    // ServiceConnection 实例，用于管理与 AppUseTimeService 的连接状态
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // 当连接建立时调用，获取 Service 实例
            AppUseTimeService.AppUserTimeBinder binderImpl = (AppUseTimeService.AppUserTimeBinder) binder;
            service = binderImpl.getService();
            // isBound turns true here, on an actual connection, not when bindService is called.
            isBound = true;
        }

        // Only the flag is cleared here; the service field keeps its reference.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 当连接断开时调用
            isBound = false;
        }
    };

    /**
     * 绑定到后台监控服务
     * @param context Activity
     */
    public void bindToService(HomeActivity context) {
        // 检查 Service 是否已经绑定
        if (!isBound) {
            // 绑定 Service
            context.bindService(new Intent(context, AppUseTimeService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);

        }
    }

    /**
     * 暂停后台计时器
     */
    public void pauseTiming() {
        // No-op until onServiceConnected has supplied the service.
        if (service != null) {
            service.pauseTiming();
        }
    }

    /**
     * 恢复后台计时器
     */
    public void resumeTiming() {
        if (service != null) {
            service.resumeTiming();
        }
    }

    /**
     * 启动后台计时器
     */
    public void startTiming() {
        if (service != null) {
            service.startTiming();
        }
    }

    /**
     * 解除绑定
     * @param context Activity
     */
    public void unbindFromService(HomeActivity context) {
        // Skipped entirely when no connection was made, since only onServiceConnected sets
        // isBound.
        if (isBound) {
            isBound = false;
            // 断开和服务的绑定，解除引用
            if (service != null) {
                // Wipes the saved pause state so a later service start restores no count from this
                // session.
                service.clearKillTime();
            }
            service = null;

            try {
                // unbindService throws IllegalArgumentException for an unregistered connection;
                // that is ignored.
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                // 服务未注册时忽略
            }
        }
    }
}
