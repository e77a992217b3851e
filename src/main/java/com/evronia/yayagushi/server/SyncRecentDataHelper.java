/*
 * Keeps the recent-listen history in step between the local ListenRecordDatabaseHelper store and
 * the server. In runSync, records waiting locally are uploaded first, then the server's latest
 * records are fetched and merged or cached. When both steps succeed, it stamps "last_recent_time"
 * and posts a UserCenterUpdateEvent. startSync, sync and the timer loop from startPeriodicSync all
 * end in runSync, and a static volatile syncing flag makes a call that finds a run in progress
 * return at once. After a logged-in merge, showUpdateNotification posts a notice built by
 * buildUpdateNotice.
 */
package com.evronia.yayagushi.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.UserCenterUpdateEvent;
import com.evronia.yayagushi.model.usercenter.UserListenInfo;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.MainProcessLifecycleObserver;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 同步最近播放数据相关方法
 */

public class SyncRecentDataHelper {
    /**
     * Set for the length of runSync; volatile so a call on another thread sees that a run is
     * already in progress.
     */
    public static volatile boolean syncing;

    /**
     * 启动同步，主要有两个步骤：
     * 1. 上传本地未同步的播放记录
     * 2. 拉取服务端的播放记录
     * PS：同步完成之后 会刷新UI
     */
    public static void startSync() {
        runSync("");
    }

    /**
     * 同步账号的最近播放数据：有账号时从上次的同步点（referId）接着拉取，未登录时拉取全部
     */
    public static void sync(String account) {
        runSync(StringUtil.isEmptyOrNull(account) ? "" : AccountHelper.getReferId());
    }

    /**
     * 清理过期的播放历史：超出最近50条的记录在io线程上从本地库中去掉
     */
    public static void cleanObsoleteFiles() {
        // The emitter is never used: Observable.create only serves to run the trim once on an io
        // thread when subscribed, so the caller returns before it finishes.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                ListenRecordDatabaseHelper.trimOverflowRecords();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void runSync(String referId) {
        if (syncing) {
            return;
        }

        syncing = true;

        // 1. 先尝试将本地未同步成功的数据记录上传到服务器
        boolean uploadSuccessful = uploadUnsyncedRecords();

        // 2. 同步数据
        uploadSuccessful &= syncListenRecords(referId);

        // 3. 需要更新UI 则通知刷新
        if (uploadSuccessful) {
            // Reached only when both steps returned true. Because &= does not short-circuit, the
            // fetch above ran even after a failed upload.
            PreferencesUtil.getInstance(MainApplication.getInstance())
                    .putLong2("last_recent_time", System.currentTimeMillis());
            EventBus.getDefault().post(new UserCenterUpdateEvent(268435456));
        }

        syncing = false;
    }

    /**
     * 定时同步播放历史，间隔默认10分钟
     */
    public static void startPeriodicSync() {
        // The interval setting is first read 10 seconds after this call, and the loop it starts
        // fires first after one full interval, not immediately.
        Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        String intervalTimePref = CustomParamHelper.getInstance(MainApplication.getInstance())
                                .getPref("listen_record_sync_interval_time");
                        int intervalTime = 10; // 默认10分钟
                        if (!StringUtil.isEmptyOrNull(intervalTimePref)) {
                            try {
                                intervalTime = Integer.parseInt(intervalTimePref);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Falls back to 10 minutes when the preference is missing, unparseable or
                        // below 1: "abc" and "0" both give 10, while "5" gives 5.
                        if (intervalTime < 1) {
                            intervalTime = 10; // 默认10分钟
                        }

                        // The Disposable is not kept and nothing here disposes it, so each call of
                        // startPeriodicSync adds another loop that keeps running.
                        Observable.interval(intervalTime, TimeUnit.MINUTES)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        // In the two car channels a tick is dropped while the app
                                        // is in the background; other channels sync on every tick.
                                        if (UMengChannelUtil.isCarAudiChannel() || UMengChannelUtil.isCarPorscheChannel()) {
                                            if (!MainProcessLifecycleObserver.INSTANCE.isAppInForeground()) {
                                                return;
                                            }
                                        }
                                        runSync(AccountHelper.getReferId());
                                    }
                                });
                    }
                });


    }

    /**
     * 同步听书记录
     *
     * @return 是否获取到服务端数据
     */
    public static boolean syncListenRecords(String referId) {
        UserListenInfo userListenInfo = ServerManager.fetchUserListenList(50, "");
        // Nothing is stored unless the reply has a non-empty listenList; the referId is saved
        // before the login branch, so both paths keep it.
        if (userListenInfo != null
                && userListenInfo.listenList != null
                && userListenInfo.listenList.size() > 0) {
            AccountHelper.saveReferId(userListenInfo.referId);
            if (AccountHelper.isLogin()) {
                // Merges directly only when the server clock is within 5 minutes (300,000 ms) of
                // the device's, in either direction: 200,000 ms apart merges, while 400,000 ms
                // apart goes to syncRecords.
                if (Math.abs(userListenInfo.serverTime - System.currentTimeMillis()) <= 5 * 60 * 1000) {
                    // 时间差比较小 不存在时间错误的问题，直接执行合并操作
                    ListenRecordDatabaseHelper.mergeRecords(userListenInfo.listenList);
                } else {
                    // 可能存在本机时间错误问题，合并时间有误，使用服务器来计算时间同步
                    ListenRecordDatabaseHelper.syncRecords(userListenInfo.listenList);
                }

                // 更新检查提示
                showUpdateNotification(MainApplication.getInstance(), userListenInfo.listenList);
            } else { // 未登录的情况下，本地无记录时缓存服务端数据
                List<ListenRecord> list = ListenRecordDatabaseHelper.getRecordsByKind(2);
                // Caching happens only when getRecordsByKind(2) is null or empty. Records with
                // isDelete 1 are skipped, the rest are saved with 1, and the store is trimmed
                // afterwards.
                if (list == null || list.size() == 0) {
                    for (ListenRecord record : userListenInfo.listenList) {
                        if (record.isDelete == 1) {
                            continue;
                        }

                        ListenRecordDatabaseHelper.saveRecord(record, 1);
                    }

                    ListenRecordDatabaseHelper.trimOverflowRecords();
                }
            }
        }

        // True for any non-null reply, even one with an empty list, so runSync treats "nothing
        // new" as success; only a null reply counts as failure.
        return userListenInfo != null;
    }

    /**
     * 上传未同步完成的播放历史
     * 1. 仅需上传本地未同步成功的数据记录
     *
     * @return 是否上传成功
     */
    public static boolean uploadUnsyncedRecords() {
        // 1. 先上传未同步成功的数据记录
        List<ListenRecord> list = ListenRecordDatabaseHelper.getRecordsByState(1);
        // With nothing pending this returns true without a network call, so runSync goes on to the
        // fetch.
        if (list.isEmpty()) {
            return true;
        }

        boolean uploaded = ServerManager.uploadListenRecords(list);
        if (uploaded) {
            List<ListenRecord> pendingUpdateRecords = new LinkedList<>();
            List<ListenRecord> conflictRecords = new LinkedList<>();

            for (ListenRecord record : list) {
                // Records with syncState 0 are marked 1, have playTimeLength reset to 0, and are
                // written through updateRecordsTags. Records with syncState 2 are written again
                // with saveRecords. Any other state is left alone.
                if (record.syncState == 0) {
                    record.syncState = 1;
                    record.playTimeLength = 0;
                    pendingUpdateRecords.add(record);
                } else if (record.syncState == 2) {
                    conflictRecords.add(record);
                }
            }

            if (pendingUpdateRecords.size() > 0) {
                ListenRecordDatabaseHelper.updateRecordsTags(pendingUpdateRecords);
            }

            if (conflictRecords.size() > 0) {
                ListenRecordDatabaseHelper.saveRecords(conflictRecords);
            }
        }

        return uploaded;
    }

    public static void showUpdateNotification(Context context, List<ListenRecord> records) {
        String text = buildUpdateNotice(records);
        if (!StringUtil.isEmptyOrNull(text)) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("publish_type", 1);
                Notification.Builder builder;
                // API 26 and up requires a channel; creating "bookupdate" again on each call is
                // allowed by the platform, and its sound is cleared so the notice is silent.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("bookupdate", "yystory_book_update_notice_channel",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setSound(null, null);
                    notificationManager.createNotificationChannel(channel);
                    builder = new Notification.Builder(context, "bookupdate");
                } else {
                    builder = new Notification.Builder(context);
                }

                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras; FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
                builder.setContentTitle(context.getString(R.string.notify_book_update_title))
                        .setContentText(text)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setAutoCancel(true);

                // The fixed id -100 makes each new notice replace the previous one instead of
                // stacking.
                notificationManager.notify(-100, builder.build());
            }
        }
    }

    /**
     * Counts records with updateState 1 and keeps the first such record. Two or more give the
     * plural text with the count, so 3 updates give notify_listen_update_2 with 3. Exactly one
     * gives notify_listen_update_1 with that record's name. None, or a null or empty list, gives
     * null.
     */
    public static String buildUpdateNotice(List<ListenRecord> records) {
        String text = null;
        if (records != null && records.size() > 0) {
            int count = 0;
            ListenRecord lastUpdated = null;
            for (ListenRecord record : records) {
                if (record.updateState == 1) {
                    ++count;
                    if (lastUpdated == null) {
                        lastUpdated = record;
                    }
                }
            }
            if (count > 1) {
                text = MainApplication.getInstance().getString(R.string.notify_listen_update_2, count);
            } else if (count == 1) {
                text = MainApplication.getInstance().getString(R.string.notify_listen_update_1, lastUpdated.name);
            }
        }
        return text;
    }
}
