/*
 * Collects user-track, API and custom-event records and passes them as messages to one background
 * HandlerThread, where three record helpers write them to files. The constructor builds the
 * helpers from the current token and the statistics directory, starts the thread, and then queues
 * a cleanup of other tokens' entries and a strategy fetch. Strategies read from the local database
 * set the log level, the upload intervals and the file-size limit. logLevel gates recording and
 * decides when tryUpload, called by the timer from startUploadTimer, queues an upload message.
 * Because all file work runs on the one looper, writes, cleanup and releases happen in the order
 * they were queued.
 */
package com.evronia.yayagushi.statistics;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.db.helper.StrategyDatabaseHelper;
import com.evronia.yayagushi.statistics.apitrack.ApiTrackHelper;
import com.evronia.yayagushi.statistics.customevent.CustomEventHelper;
import com.evronia.yayagushi.statistics.usertrack.UserTrackHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.MainProcessLifecycleObserver;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatisticsManager {

    public Handler handler;
    /**
     * Below 1, recordApi and recordUserTrack record nothing; 3 lets tryUpload queue uploads on any
     * network, 2 only on Wi-Fi, and any other value only when fromApp is true. recordCustomEvent
     * does not read it.
     */
    public int logLevel = 3;
    /**
     * Read only when startUploadTimer runs, so a later strategy update affects only timers started
     * after it; the value is in seconds.
     */
    public int wifiUploadInterval = 600;
    public int mobileUploadInterval = 600;
    /**
     * Stays 0 until an uploadSizeLimit strategy arrives; setMaxFileSize ignores 0, so without that
     * strategy the helpers keep their own default.
     */
    public int uploadSizeLimit;
    public String statisticsDir;
    public Disposable uploadTimer;
    public UserTrackHelper userTrackHelper;
    public ApiTrackHelper apiTrackHelper;
    public CustomEventHelper customEventHelper;
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    public volatile static StatisticsManager instance;

    public static StatisticsManager getInstance() {
        if (null == instance) {
            synchronized (StatisticsManager.class) {
                if (null == instance) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    public StatisticsManager() {
        // Ends with a slash; deleteStaleFiles treats each child of this directory as belonging to
        // one token.
        statisticsDir = MainApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/statistics/";
        String token = AccountHelper.getToken();
        userTrackHelper = new UserTrackHelper(token, statisticsDir);
        apiTrackHelper = new ApiTrackHelper(token, statisticsDir);
        customEventHelper = new CustomEventHelper(token, statisticsDir);
        initHandler();
        // Queued in this order, so cleanup finishes before the first strategy fetch starts, and
        // records sent later wait behind both.
        handler.obtainMessage(StatisticsHandler.MSG_CLEAR).sendToTarget();
        handler.obtainMessage(StatisticsHandler.MSG_FETCH_STRATEGY).sendToTarget();
    }

    public String getApiData(String urlWithParam) {
        return apiTrackHelper.extractUrlPath(urlWithParam);
    }

    public boolean hasApiTrack(String url) {
        return apiTrackHelper.containsUrl(url);
    }

    /**
     * 记录API请求统计信息
     *
     * @param urlPath     API路径
     * @param method      请求类型
     * @param data        实际使用参数
     * @param beginTime   开始时间
     * @param resultCode  记录API返回结果码
     * @param retryTimes  重试次数
     * @param networkType 网络状态
     */
    public void recordApi(String urlPath, String method, String data, long beginTime, int resultCode, int retryTimes, int networkType) {
        if (logLevel < 1) {
            return;
        }
        // An empty result means nothing is queued, so the statistics thread never sees a blank API
        // line.
        String result = apiTrackHelper.buildRecordLine(urlPath, method, data, beginTime, resultCode, retryTimes, networkType);
        if (!StringUtil.isEmptyOrNull(result)) {
            handler.obtainMessage(StatisticsHandler.MSG_RECORD_API, result).sendToTarget();
        }
    }

    /**
     * 记录自定义事件
     *
     * @param eventParam 事件参数
     */
    public void recordCustomEvent(EventParam eventParam) {
        if (eventParam != null) {
            handler.obtainMessage(StatisticsHandler.MSG_RECORD_CUSTOM_EVENT, eventParam).sendToTarget();
        }
    }

    @MainThread
    public void recordUserTrack(String page, String event, Object... param) {
        if (logLevel < 1) {
            return;
        }

        // The record is built on the calling thread and only written on the statistics thread.
        String record = userTrackHelper.buildTrackRecord(page, event, param);
        if (!StringUtil.isEmptyOrNull(record)) {
            handler.obtainMessage(StatisticsHandler.MSG_RECORD_USER_TRACK, record).sendToTarget();
        }
    }

    public final void deleteStaleFiles() {
        String token = AccountHelper.getToken();
        File statisticsDirFile = new File(statisticsDir);

        if (statisticsDirFile.exists()) {
            // Every child whose name differs from the current token is deleted; a null token
            // matches no name, so then every child is removed.
            for (File childDir : statisticsDirFile.listFiles()) {
                if (!TextUtils.equals(childDir.getName(), token)) {
                    FileUtil.deleteFile(childDir);
                }
            }
        }
    }

    public void tryUpload(boolean fromApp) {

        // On these channels no upload is queued while the app is in the background, whatever the
        // log level.
        if (UMengChannelUtil.isFirstCarChannel() || UMengChannelUtil.isSecondCarChannel()) {
            if (!MainProcessLifecycleObserver.INSTANCE.isAppInForeground()) {
                return; // 非前台不作任何处理
            }
        }

        if (!NetUtil.isNetworkAvailable(MainApplication.getInstance().getApplicationContext())) {
            return;
        }

        // For example, logLevel 2 on mobile data uploads only when fromApp is true, and logLevel 3
        // uploads on any connected network.
        boolean upload = logLevel == 3 //不区分网络类型
                || (logLevel == 2 && NetUtil.isWifi(MainApplication.getInstance().getApplicationContext()))
                || fromApp;

        if (upload) {
            // From Android M on, the upload message is skipped while read permission is missing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                handler.obtainMessage(StatisticsHandler.MSG_UPLOAD).sendToTarget();
            } else {
                int readPermissionCheck = MainApplication.getInstance().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (readPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                    handler.obtainMessage(StatisticsHandler.MSG_UPLOAD).sendToTarget();
                }
            }
        }
    }

    public final void writeIfString(BaseRecordHelper recordHelper, Object object) {
        // If obj is not a String, the message is dropped without any output.
        if (object instanceof String) {
            recordHelper.write((String) object);
        }
    }

    public final void initHandler() {
        // All file writes and releases run on this one thread, which keeps them ordered and off
        // the main thread.
        HandlerThread statisticsThread = new HandlerThread(StatisticsManager.this.getClass().getSimpleName());
        statisticsThread.start();
        handler = new StatisticsHandler(statisticsThread.getLooper());
    }

    public final void fetchStrategies(final int retry) {
        // The database read runs on the IO scheduler and the results are applied on the main
        // thread, while retries go back through the statistics handler.
        Observable.create(new ObservableOnSubscribe<List<StrategyItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StrategyItem>> emitter) throws Exception {
                List<StrategyItem> strategyItems = StrategyDatabaseHelper.getStrategiesByType(5);
                if (!CollectionsUtil.isEmpty(strategyItems)) {
                    emitter.onNext(strategyItems);
                } else {
                    // An empty or null list counts as failure, so the retry path runs.
                    emitter.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StrategyItem>>() {
                    @Override
                    public void accept(List<StrategyItem> strategyItems) throws Exception {
                        for (StrategyItem item : strategyItems) {
                            if ("logWriteUpload".equals(item.strategyMark)) {
                                //小于1不记录，3总是上传，2仅WiFi上传，默认3
                                logLevel = Utils.parseIntOrDefault(item.incDecValue, 3);
                            } else if ("wifiUploadInterval".equals(item.strategyMark)) {
                                wifiUploadInterval = Utils.parseIntOrDefault(item.incDecValue, 600);
                            } else if ("mobieUploadInterval".equals(item.strategyMark)) {
                                mobileUploadInterval = Utils.parseIntOrDefault(item.incDecValue, 600);
                            } else if ("uploadSizeLimit".equals(item.strategyMark)) {
                                // For example, "64" gives 65536 bytes, and a value that cannot be
                                // parsed gives 40 × 1024 = 40960.
                                uploadSizeLimit = Utils.parseIntOrDefault(item.incDecValue, 40) * 1024;
                            }
                        }
                        // Only the user-track and API helpers get the limit; customEventHelper
                        // keeps its own.
                        userTrackHelper.setMaxFileSize(uploadSizeLimit);
                        apiTrackHelper.setMaxFileSize(uploadSizeLimit);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Retries run 60 seconds apart with counts 1 to 5, so at most six fetches
                        // happen in all.
                        if (retry < 5) {
                            Message message = Message.obtain();
                            message.what = StatisticsHandler.MSG_FETCH_STRATEGY;
                            // The boxed count comes back through handleMessage, which unboxes it
                            // for the next fetchStrategies call.
                            message.obj = retry + 1;
                            handler.sendMessageDelayed(message, 60000L);
                        }
                    }
                });
    }

    public void startUploadTimer() {
        // The first tick fires at once, and the network type is checked only here, so the period
        // stays fixed even if the connection changes later.
        uploadTimer = Observable.interval(0, NetUtil.isWifi(MainApplication.getInstance().getApplicationContext()) ? wifiUploadInterval : mobileUploadInterval, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tryUpload(false);
                    }
                });
    }

    public void stopUploadTimer() {
        if (uploadTimer != null) {
            uploadTimer.dispose();
        }
    }

    public class StatisticsHandler extends Handler {

        private static final int MSG_CLEAR = 0;
        private static final int MSG_FETCH_STRATEGY = 1;
        private static final int MSG_RECORD_USER_TRACK = 2;
        private static final int MSG_RECORD_API = 3;
        private static final int MSG_UPLOAD = 4;
        private static final int MSG_RECORD_CUSTOM_EVENT = 5;

        /**
         * Runs on the statistics thread's looper, so every case below runs there one message at a
         * time.
         */
        public StatisticsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR:
                    deleteStaleFiles();
                    break;
                case MSG_FETCH_STRATEGY:
                    // The constructor's fetch message carries no obj, so the first attempt counts
                    // as retry 0.
                    int retry = msg.obj == null ? 0 : (int) msg.obj;
                    fetchStrategies(retry);
                    break;
                case MSG_RECORD_USER_TRACK:
                    writeIfString(userTrackHelper, msg.obj);
                    break;
                case MSG_RECORD_API:
                    writeIfString(apiTrackHelper, msg.obj);
                    break;
                case MSG_RECORD_CUSTOM_EVENT:
                    // Custom events are serialized here on the statistics thread, unlike
                    // user-track and API records, which are built on the caller's thread.
                    if (msg.obj instanceof EventParam) {
                        String data = customEventHelper.serializeEvent((EventParam) msg.obj);
                        if (!StringUtil.isEmptyOrNull(data)) {
                            customEventHelper.write(data);
                        }
                    }
                    break;
                case MSG_UPLOAD:
                    // Closes each helper's stream and runs its onRelease hook, and the next record
                    // for a helper opens a file again through writeLine.
                    userTrackHelper.release();
                    apiTrackHelper.release();
                    customEventHelper.release();
                    break;
            }
        }
    }
}
