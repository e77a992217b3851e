/*
 * Runs one chapter download as a mission keyed by a mission id. Each constructor marks the item as
 * encrypted, adds the current account to its owner list and fills in a target directory. init then
 * registers the mission and its per-id event processor. insertOrUpdate and sendWaitingEvent emit
 * waiting events, start waits on a shared semaphore and subscribes to the manager's progress
 * stream, and pause or delete dispose that subscription. State changes go to the processor and,
 * when one was given, to an optional observer, while the database rows for the mission id are kept
 * in step.
 */
package com.evronia.yayagushi.download.entity;

import androidx.annotation.RequiresApi;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.download.function.DownloadEventFactory;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.AccountHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Semaphore;

public class SingleDownloadMission extends BaseDownloadMission {
    /**
     * Time in milliseconds of the last forwarded progress event; it starts at 0, so the first
     * progress value is always forwarded.
     */
    private long refreshTime;
    private Disposable disposable;
    /**
     * Latest progress seen, including throttled values, so failed and completed events report the
     * most recent figures.
     */
    private DownloadProgress status;
    private String missionId;
    private Observer<DownloadProgress> observer;

    /**
     * Observer stays null here, so progress only reaches the processor.
     */
    public SingleDownloadMission(DownloadManager downloadManager, DownloadItem bean) {
        super(downloadManager, bean);
        missionId = bean.getMissionId();
        encryptBean();
        bindAccount();
        checkFileDirPath();
    }

    public SingleDownloadMission(DownloadManager downloadManager, DownloadItem bean, String missionId, Observer<DownloadProgress> observer) {
        super(downloadManager, bean);
        this.observer = observer;
        this.missionId = missionId;
        encryptBean();
        bindAccount();
        checkFileDirPath();
    }

    /**
     * Builds a new mission from an existing one's manager, bean and id, for example to attach a
     * different observer; the setup steps run again on that bean.
     */
    public SingleDownloadMission(SingleDownloadMission mission, Observer<DownloadProgress> observer) {
        super(mission.downloadManager, mission.getBean());
        this.observer = observer;
        missionId = mission.getMissionId();
        encryptBean();
        bindAccount();
        checkFileDirPath();
    }

    /**
     * The account id field holds every owner of the download. If it is empty, it becomes the
     * logged-in user's key or the default id. If it is set but lacks the current user's key, the
     * raw user id (or the guest id when logged out) is appended, so one file can be shared by
     * several accounts.
     */
    private void bindAccount() {
        String userKey = DownloadUtils.getUserKey(AccountHelper.getUserId());
        if (StringUtil.isEmptyOrNull(bean.getAccountUserId())) {
            if (AccountHelper.isLogin()) {
                bean.setAccountUserId(userKey);
            } else {
                bean.setAccountUserId(DownloadUtils.getDefaultAccountUserId());
            }
        } else {
            if (!bean.getAccountUserId().contains(userKey)) {
                if (AccountHelper.isLogin()) {
                    bean.setAccountUserId(
                            DownloadUtils.appendAccountUserId(bean.getAccountUserId(), AccountHelper.getUserId())
                    );
                } else {
                    bean.setAccountUserId(
                            DownloadUtils.appendAccountUserId(bean.getAccountUserId(), DownloadUtils.getGuestUserId())
                    );
                }
            }
        }
    }

    /**
     * An existing directory is kept. Otherwise the folder is chosen by resource flag from the
     * encoded entity name. Flag 1 only gets a path when it is an interaction item. Any other case
     * writes the empty value back unchanged.
     */
    private void checkFileDirPath() {
        String fileDirPath = bean.getFileDirPath();
        if (StringUtil.isEmptyOrNull(fileDirPath)) {
            switch (bean.getResourceFlag()) {
                case 0:
                    fileDirPath = DownloadUtils.getDefaultDirPath(EncryptUtils.encodeValue(bean.getEntityName()));
                    break;
                case 1:
                    if (bean.getIsInteraction() == 1) {
                        fileDirPath = DownloadUtils.getInteractionDirPath(EncryptUtils.encodeValue(bean.getEntityName()));
                    }
                    break;
                case 2:
                    fileDirPath = DownloadUtils.getResourceDirPath(EncryptUtils.encodeValue(bean.getEntityName()));
                    break;
            }
            bean.setFileDirPath(fileDirPath);
        }
    }

    /**
     * Called before bindAccount and checkFileDirPath in every constructor, so the bean is always
     * stored with an encoded chapter name.
     */
    private void encryptBean() {
        bean.setEncrypt(1);
        bean.setEncryptChapterName(EncryptUtils.encodeValue(bean.getChapterName()));
    }

    @Override
    public void delete(boolean deleteFiles, long chapterId) {
        // pause disposes the running download first, so no further progress events follow the
        // deleted event.
        pause();
        if (processor != null) {
            processor.onNext(DownloadEventFactory.deleted(missionId, null, bean.getIsPreDownload()));
        }
        if (deleteFiles) {
            DownloadItem item = DownloadDatabaseHelper.findItemByMissionAndChapter(getMissionId(), chapterId);
            // The file is removed both from the item's stored directory and from the default
            // directory built from the raw entity name, covering either place it may have been
            // written.
            if (item != null) {
                FileUtil.deleteFile(DownloadUtils.getDownloadFile(item));
                item.setFileDirPath(DownloadUtils.getDefaultDirPath(item.getEntityName()));
                FileUtil.deleteFile(DownloadUtils.getDownloadFile(item));
            }
        }
        // The rows for the mission are removed whether or not files were deleted.
        DownloadDatabaseHelper.deleteItemByMissionId(getMissionId());
    }

    @Override
    public Disposable getDownloadDisposable() {
        return disposable;
    }

    @Override
    public String getMissionId() {
        return missionId;
    }

    @Override
    public void init(Map<String, BaseDownloadMission> missions, Map<String, FlowableProcessor<DownloadEvent>> downloadProcessors) {
        // A mission id may be registered again only when the old mission was canceled; a live
        // duplicate throws. The processor is shared by id, so subscribers keep receiving events
        // across re-registration. insertOrUpdate, sendWaitingEvent and start call processor
        // without a null check, so init must run first.
        BaseDownloadMission baseDownloadMission = missions.get(getMissionId());
        if (baseDownloadMission == null) {
            missions.put(getMissionId(), this);
        } else {
            if (baseDownloadMission.isCanceled()) {
                missions.put(getMissionId(), this);
            } else {
                throw new IllegalArgumentException(DownloadUtils.format("The mission [%s] already exists.", getMissionId()));
            }
        }
        processor = DownloadUtils.getOrCreateProcessor(getMissionId(), downloadProcessors);
    }

    @Override
    public void insertOrUpdate() {
        // A new item is saved with status 1. An existing one is reset to status 1 and takes this
        // bean's pre-download flag. When its status was 5, the current user is first added to its
        // owner list, as in bindAccount.
        DownloadItem item = DownloadDatabaseHelper.findItem(getMissionId());
        if (item == null) {
            bean.setStatus(1);
            DownloadDatabaseHelper.saveItem(bean);
        } else {
            if (item.getStatus() == 5) {
                if (StringUtil.isEmptyOrNull(item.getAccountUserId())) {
                    item.setAccountUserId(DownloadUtils.getDefaultAccountUserId());
                }
                String userKey = DownloadUtils.getUserKey(AccountHelper.getUserId());
                if (!item.getAccountUserId().contains(userKey)) {
                    item.setAccountUserId(
                            DownloadUtils.appendAccountUserId(item.getAccountUserId(), AccountHelper.getUserId())
                    );
                }
            }
            item.setStatus(1);
            item.setIsPreDownload(bean.getIsPreDownload());
            DownloadDatabaseHelper.saveItemAndNotify(item);
        }
        processor.onNext(DownloadEventFactory.waiting(
                getMissionId(),
                DownloadDatabaseHelper.loadDownloadProgress(getMissionId(), AccountHelper.getUserId()),
                bean.getIsPreDownload()
        ));
    }

    @Override
    public void pause() {
        // Disposing also triggers doFinally in start, which releases the semaphore permit.
        DownloadUtils.disposeQuietly(disposable);
        setCanceled(true);
        // A completed mission keeps its stored status; only unfinished ones are set to 3 and
        // announced as paused.
        if (processor != null && !isCompleted()) {
            DownloadDatabaseHelper.updateStatusByMissionId(missionId, 3);
            processor.onNext(DownloadEventFactory.paused(
                    getMissionId(),
                    DownloadDatabaseHelper.loadDownloadProgress(getMissionId(), AccountHelper.getUserId()),
                    bean.getIsPreDownload()
            ));
        }
    }

    @Override
    public void sendWaitingEvent() {
        processor.onNext(DownloadEventFactory.waiting(
                getMissionId(),
                DownloadDatabaseHelper.loadDownloadProgress(getMissionId(), AccountHelper.getUserId()),
                bean.getIsPreDownload()
        ));
    }

    @Override
    public void start(final Semaphore semaphore) throws InterruptedException {
        // The first check avoids waiting for a permit at all. The second catches a pause that
        // happened while acquire was blocked; that path must release the permit itself, because no
        // subscription exists yet to do it.
        if (isCanceled()) {
            return;
        }

        semaphore.acquire();
        if (isCanceled()) {
            semaphore.release();
            return;
        }

        ServerFactory.getLogServer().reportListenTime(bean.getEntityId(), bean.getChapterId(), 2, 0, 0);

        downloadManager.saveItem(bean);
        // doFinally runs on completion, error or dispose. It marks the mission canceled, so a
        // later start returns at once, and it frees the permit for the next queued mission.
        disposable = downloadManager.observeProgress(bean)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(observer != null) {
                            observer.onSubscribe(disposable);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DownloadUtils.log("finally and release...");
                        setCanceled(true);
                        semaphore.release();
                    }
                })
                .subscribe(new Consumer<DownloadProgress>() {
                    @RequiresApi
                    @Override
                    public void accept(final DownloadProgress progress) throws Exception {
                        // Progress is throttled to about one event per second. For example, values
                        // at t=5000 and t=5400 yield only the first, since 400 is not above 1000.
                        // A value at t=6100 is forwarded and becomes the new refreshTime.
                        status = progress;
                        long nowTime = System.currentTimeMillis();
                        if (nowTime - refreshTime > 1000) {
                            refreshTime = nowTime;
                            processor.onNext(DownloadEventFactory.downloading(getMissionId(), progress, bean.getIsPreDownload()));
                            if(observer != null) {
                                observer.onNext(progress);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The failed event carries the last progress recorded, which is null if
                        // the error came before any progress.
                        processor.onNext(DownloadEventFactory.failed(getMissionId(), status, e, bean.getIsPreDownload()));
                        if(observer != null) {
                            observer.onError(e);
                        }
                    }
                }, new Action() {
                    @RequiresApi
                    @Override
                    public void run() throws Exception {
                        // A completed flag set here makes a later pause skip its database update
                        // and paused event.
                        processor.onNext(DownloadEventFactory.completed(getMissionId(), status, bean.getIsPreDownload()));
                        setCompleted(true);
                        // 打点统计
                        StatisticsManager.getInstance().recordCustomEvent(
                                new EventParam("event_download_count",
                                        4,
                                        String.valueOf(bean.getChapterId())));
                        if(observer != null) {
                            observer.onComplete();
                        }
                    }
                });
    }

    public class RetryUntil implements Function<Observable<Throwable>, ObservableSource<?>> {
        @Override
        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
            return null;
        }
    }
}
