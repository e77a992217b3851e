/*
 * Process-wide front end for downloads. Each operation is wrapped by runInBackground into an
 * Observable that, on subscription, works on an io thread. It ensures the DownloadService is
 * started and bound, runs the operation against it, then emits TOKEN and completes. Query methods
 * flatMap that TOKEN into their own result, and every result is observed on the Android main
 * thread. The service reference and the static bound flag are shared state: the binding callback
 * writes them, and every later operation reads them.
 */
package com.evronia.yayagushi.download;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.db.DownloadSdCardBackupsHelper;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.entity.DownloadProgress;
import com.evronia.yayagushi.download.entity.SingleDownloadMission;
import com.evronia.yayagushi.download.entity.StaticPictureDownloadMission;
import com.evronia.yayagushi.download.function.DownloadHelper;
import com.evronia.yayagushi.download.function.DownloadService;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.download.function.SwitchUtil;
import com.evronia.yayagushi.utils.PreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DownloadManager {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DownloadManager instance;

    /**
     * The value invokeCallback emits after the operation; downstream flatMap steps start from it.
     */
    public static final Object TOKEN = new Object();
    public DownloadHelper downloadHelper;
    public Context appContext;
    /**
     * Null until the connection callback in bindDownloadService assigns it; operations read it
     * only after runInBackground has waited for binding.
     */
    public DownloadService downloadService;
    /**
     * Static and volatile, because the ServiceConnection writes it on the main thread while
     * subscribers read it on io threads.
     */
    public static volatile boolean serviceBound;
    /**
     * Sent to the service in the start intent and used as the semaphore's permit count; changing
     * it after construction does not resize the semaphore.
     */
    public int maxDownloadNumber = 5;
    public Semaphore downloadPermits;

    public DownloadManager(Context context) {
        // The singleton keeps the application context rather than the caller's context.
        appContext = context.getApplicationContext();
        downloadHelper = new DownloadHelper();
        downloadPermits = new Semaphore(maxDownloadNumber);
    }

    /**
     * The static accessors below give the package's helper classes access to this manager's fields
     * and methods.
     */
    public static DownloadService getService(DownloadManager manager) {
        return manager.downloadService;
    }

    public static DownloadService setService(DownloadManager manager, DownloadService service) {
        manager.downloadService = service;
        return service;
    }

    public static boolean isBound() {
        return serviceBound;
    }

    public static boolean setBound(boolean bound) {
        serviceBound = bound;
        return bound;
    }

    public static Semaphore getPermits(DownloadManager manager) {
        return manager.downloadPermits;
    }

    public static void runCallback(DownloadManager manager, GeneralObservableCallback callback, ObservableEmitter emitter) {
        manager.invokeCallback(callback, emitter);
    }

    public static void connectService(DownloadManager manager, ServiceConnectedCallback callback) {
        manager.bindDownloadService(callback);
    }

    public static Context getContext(DownloadManager manager) {
        return manager.appContext;
    }

    /**
     * The context is used only by the first call that creates the instance; later calls ignore
     * their argument.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * runInBackground(null) only waits for the service; the flatMap then replaces TOKEN with that
     * mission's event stream.
     */
    public Observable<DownloadEvent> observeEvents(final String missionId) {
        return runInBackground(null)
                .flatMap(new Function<Object, ObservableSource<DownloadEvent>>() {
                    @Override
                    public ObservableSource<DownloadEvent> apply(Object o) throws Exception {
                        return downloadService.getMissionProcessor(missionId).toObservable();
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Picks the mission type per item, StaticPictureDownloadMission for static pictures and
     * SingleDownloadMission otherwise; an exception stops the loop, and invokeCallback turns it
     * into onError.
     */
    public Observable<?> addDownloads(final List<DownloadItem> itemList) {
        return runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                for (DownloadItem item : itemList) {
                    if (item.isStaticPicture()) {
                        downloadService.addMission(new StaticPictureDownloadMission(DownloadManager.this, item));
                    } else {
                        downloadService.addMission(new SingleDownloadMission(DownloadManager.this, item));
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<?> addDownload(final DownloadItem item) {
        return runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                if (item.isStaticPicture()) {
                    downloadService.addMission(new StaticPictureDownloadMission(DownloadManager.this, item));
                } else {
                    downloadService.addMission(new SingleDownloadMission(DownloadManager.this, item));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<?> removeItem(final String itemId) {
        return runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                downloadService.pauseMission(itemId);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Goes straight to DownloadHelper without runInBackground, so the service is not bound first.
     */
    public Observable<DownloadProgress> observeProgress(DownloadItem item) {
        return downloadHelper.getProgress(item);
    }

    /**
     * The inner Observable emits the result of pauseAllToItems once and completes, so subscribers
     * get a single list.
     */
    public Observable<List<DownloadItem>> getDownloadItems() {
        return runInBackground(null)
                .flatMap(new Function<Object, ObservableSource<List<DownloadItem>>>() {
                    @Override
                    public ObservableSource<List<DownloadItem>> apply(Object o) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<DownloadItem>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<DownloadItem>> emitter) throws Exception {
                                emitter.onNext(downloadService.pauseAllToItems());
                                emitter.onComplete();
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<?> pauseAll() {
        return runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                downloadService.pauseAll();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<?> startAll() {
        return runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                downloadService.resumeMissions();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads hasActiveTasks once, when the flatMap runs after binding, and emits that one value.
     */
    public Observable<Boolean> hasNewTasks() {
        return runInBackground(null).flatMap(new Function<Object, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Object o) throws Exception {
                return Observable.just(downloadService.hasActiveTasks());
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stops and deletes every download task with its files, e.g. when the user clears the app's
     * data.
     */
    @SuppressWarnings("unchecked")
    public Observable<Object> clearAll() {
        // The cast only changes the declared element type; the stream still emits TOKEN.
        return (Observable<Object>) runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                downloadService.removeAll();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<?> deleteItems(final List<DownloadItem> itemIds) {
        return runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                downloadService.deleteMissions(itemIds);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the service's deleteMission and passes deleteFiles through unchanged.
     */
    public Observable<?> updateItem(final String itemId, final boolean deleteFiles) {
        return runInBackground(new GeneralObservableCallback() {
            @Override
            public void call() throws Exception {
                downloadService.deleteMission(itemId, deleteFiles);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the caller's thread and does not wait for the service.
     */
    public void saveItem(DownloadItem item) {
        downloadHelper.save(item);
    }

    /**
     * Syncs download records between the database and the SD-card backup, and only when SwitchUtil
     * reports the feature enabled. On the first run it imports the backup items into the database
     * and sets the migrated flag. On later runs, when the db-changed preference is true, it
     * overwrites the backup with every database item.
     */
    public void migrateBackups() {
        if (!SwitchUtil.isEnabled(appContext)) {
            return;
        }
        boolean hasMigrated = PreferencesUtil.getInstance(appContext).getBooleanOr("is_backups_download_audio_data", false);
        // Defaults to true, so a missing preference counts as a changed database.
        boolean updatedDb = PreferencesUtil.getInstance(appContext).getBooleanOr("download_audio_db_has_change", true);
        if(hasMigrated) {
            if (updatedDb) {
                List<DownloadItem> all = DownloadDatabaseHelper.loadAllItems();
                if (!CollectionsUtil.isEmpty(all)) {
                    new DownloadSdCardBackupsHelper(appContext).replaceBackup(all);
                }
            }
        } else {
            List<DownloadItem> all = new DownloadSdCardBackupsHelper(appContext).getAllItems();
            if (!CollectionsUtil.isEmpty(all)) {
                DownloadDatabaseHelper.saveItems(all);
            }
            // Set even when the backup was empty, so the import is tried only once.
            PreferencesUtil.getInstance(appContext).putBoolean2("is_backups_download_audio_data", true);
        }
    }

    /**
     * subscribeOn(io) runs the binding wait, the semaphore acquire and the operation on an io
     * thread rather than the caller's.
     */
    public final Observable<?> runInBackground(GeneralObservableCallback callback) {
        return Observable.create(new DownloadCallbackSubscriber(this, callback))
                .subscribeOn(Schedulers.io());
    }

    public final void invokeCallback(GeneralObservableCallback callback, ObservableEmitter<Object> emitter) {
        // A null callback goes straight to emitting TOKEN; the query methods use this to wait for
        // the service only.
        if (callback != null) {
            try {
                callback.call();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }
        emitter.onNext(TOKEN);
        emitter.onComplete();
    }

    public final void bindDownloadService(final ServiceConnectedCallback callback) {
        Intent intent = new Intent(appContext, DownloadService.class);
        // The service gets the concurrency limit through the "max_download_number" extra.
        intent.putExtra("max_download_number", maxDownloadNumber);
        appContext.startService(intent);

        appContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The flag is set before the binder type is checked; callback runs only when the
                // binder is a DownloadBinder.
                serviceBound = true;
                if (service instanceof DownloadService.DownloadBinder) {
                    DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                    downloadService = binder.getService();
                    // 拿到服务实例后即解绑,服务仍由startService保持运行
                    appContext.unbindService(this);
                    // Connection callbacks arrive on the main thread, so the operation queued by
                    // ServiceReadyCallback and its emissions run there, not on io.
                    callback.call();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the flag makes the next operation bind again; downloadService keeps its
                // old reference until then.
                serviceBound = false;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    static {
        // Replaces the RxJava error handler for the whole process when this class loads; errors
        // that can no longer be delivered to a stream arrive here. Only interruption and socket
        // errors are logged, and any other throwable is ignored.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof InterruptedException) {
                    DownloadUtils.log("Thread interrupted");
                } else if (throwable instanceof InterruptedIOException) {
                    DownloadUtils.log("Io interrupted");
                } else if (throwable instanceof SocketException) {
                    DownloadUtils.log("Socket error");
                }
            }
        });
    }

    /**
     * Called once the service reference is set; unlike GeneralObservableCallback, it cannot throw
     * checked exceptions.
     */
    public interface ServiceConnectedCallback {
        void call();
    }

    /**
     * The body of an operation, run by invokeCallback; a thrown exception becomes onError on the
     * stream.
     */
    public interface GeneralObservableCallback {
        void call() throws Exception;
    }
}
