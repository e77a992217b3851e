/*
 * A download mission for one entity's picture-book chapters. insertOrUpdate stores or resets the
 * mission's database row, and start fetches the chapter list and drops chapters that cannot be
 * downloaded or already have a picture row. For each remaining chapter it caches the first cover
 * image and downloads the audio file, and each result updates the shared counters downloadCount
 * and totalCount. Progress and final status go both to the event processor and to the download
 * database. init must run first because it creates the processor, and a permit from the caller's
 * semaphore is held from start until one of the two streams ends.
 */
package com.evronia.yayagushi.download.entity;

import com.zensaria.lib.arms.utils.DESUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.AppDataBase;
import com.evronia.yayagushi.db.dao.DownloadPictureDao;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.download.function.DownloadEventFactory;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbCacheUtil;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class PicDownloadMission extends DownloadMission {

    /**
     * Counts chapters already present in the picture table plus chapters downloaded in this run;
     * the completion check compares it with totalCount.
     */
    private long resourceId;
    /**
     * Number of downloadable chapters in the fetched list, including ones already downloaded
     * earlier.
     */
    private int totalCount;
    private long downloadCount;
    private DownloadItem bean;
    private Disposable mDisposable;
    private long refreshTime;
    /**
     * Key passed to DESUtil.decrypt when turning a chapter's cover URL into a usable address.
     */
    private String decrypt;
    /**
     * Set by one stage of the download stream and read by later stages; this works because
     * chapters pass through the chain one at a time.
     */
    private ChapterItem currChapterItem;
    private ChapterDetailItem currDownloadItem;
    private DownloadStatus mDownloadStatus;

    /**
     * Mutates the given bean in place: it marks it encrypted, sets the audio directory and
     * attaches the current account tag.
     */
    public PicDownloadMission(DownloadManager manager, DownloadItem bean) {
        super(manager);
        this.bean = bean;
        resourceId = bean.getEntityId();
        decrypt = Utils.getEncryptedKey();
        mDownloadStatus = new DownloadStatus();
        encryptBean();
        bindAccount();
    }

    /**
     * Reuses the same bean object as the given mission but starts with fresh counters and a fresh
     * status, so a restarted mission counts again from zero.
     */
    public PicDownloadMission(PicDownloadMission missionItem) {
        super(missionItem.downloadManager);
        bean = missionItem.getBean();
        resourceId = bean.getEntityId();
        decrypt = Utils.getEncryptedKey();
        mDownloadStatus = new DownloadStatus();
        encryptBean();
        bindAccount();
    }

    private void encryptBean() {
        bean.setEncrypt(1);
        bean.setEncryptAudioName(EncryptUtils.encrypt(bean.getAudioName()));
        bean.setAudioPath(HbDownloadHelper.getAudioDir(bean.getEntityId()));
    }

    /**
     * Tags the bean with the account that owns the download. A bean with no tag gets the logged-in
     * user's tag or the default tag, and a bean tagged for another account gets the new one merged
     * in.
     */
    private void bindAccount() {
        String bindedId = DownloadUtils.getAccountTag(AccountHelper.getUserId()); //绑定的账户id
        if (StringUtil.isEmpty(bean.getAccountUserId())) {
            if (AccountHelper.isLogin()) {  //绑定过实名账户
                bean.setAccountUserId(bindedId);
            } else {  //未绑定过实名,audiobook
                bean.setAccountUserId(DownloadUtils.getDefaultAccountTag());
            }
        } else {
            // contains is a substring test on the stored tag string, so an owner already in the
            // merged tag is not added twice.
            if (!bean.getAccountUserId().contains(bindedId)) {  //已经绑定过不同的实名账户,合并
                if (AccountHelper.isLogin()) {
                    bean.setAccountUserId(DownloadUtils.mergeAccountId(bean.getAccountUserId(), AccountHelper.getUserId()));
                } else {  //需要合并，但是没有实名用户，合并audiobook
                    bean.setAccountUserId(DownloadUtils.mergeAccountId(bean.getAccountUserId(), DownloadUtils.getDefaultAccountId()));
                }
            }
        }
    }

    public DownloadItem getBean() {
        return bean;
    }

    @Override
    public String getMissionId() {
        return String.valueOf(bean.getMissionId());
    }

    @Override
    public void init(Map<String, DownloadMission> downloadMissionList, Map<String, FlowableProcessor<DownloadEvent>> processorList) {
        // A mission with the same id may only be replaced if it was canceled; a live duplicate
        // throws, and the processor is then not created.
        DownloadMission drm = downloadMissionList.get(getMissionId());
        if (drm == null) {
            downloadMissionList.put(getMissionId(), this);
        } else {
            if (drm.isCanceled()) {
                downloadMissionList.put(getMissionId(), this);
            } else {
                throw new IllegalArgumentException(DownloadUtils.formatStr("The mission [%s] already exists.",
                        new Object[]{getMissionId()}));
            }
        }
        // Every later event goes through this processor, so insertOrUpdate, start and pause depend
        // on init having run.
        processor = DownloadUtils.createProcessor(getMissionId(), processorList);

    }

    @Override
    public void insertOrUpdate() {
        // Three cases: no row inserts a fresh row with status 1 and computes the total size; a row
        // with status 5 only updates the account tag and re-sends a completed event; any other row
        // is reset to status 1 and a waiting event is sent.
        DownloadItem downloaddb = DownloadDatabaseHelper.queryItem(getMissionId());
        if (downloaddb == null) {
            bean.setStatus(1);
            DownloadDatabaseHelper.insertItem(bean);
            setPicTotalSize();
            processor.onNext(DownloadEventFactory.createWaitingEvent(getMissionId(), DownloadDatabaseHelper.queryStatus(getMissionId(), AccountHelper.getUserId())));
        } else {
            if (downloaddb.getStatus() == 5) {
                if (StringUtil.isEmpty(downloaddb.getAccountUserId())) {
                    downloaddb.setAccountUserId(DownloadUtils.getDefaultAccountTag());
                }

                String bindedId = DownloadUtils.getAccountTag(AccountHelper.getUserId());
                // Here the raw user id is merged, while bindAccount merges either the user id or
                // the default account id.
                if (!downloaddb.getAccountUserId().contains(bindedId)) {
                    downloaddb.setAccountUserId(DownloadUtils.mergeAccountId(downloaddb.getAccountUserId(), AccountHelper.getUserId()));
                }

                DownloadDatabaseHelper.updateItem(downloaddb);
                processor.onNext(DownloadEventFactory.createCompletedEvent(getMissionId(), DownloadDatabaseHelper.queryStatus(getMissionId(), AccountHelper.getUserId())));
            } else {
                downloaddb.setStatus(1);
                DownloadDatabaseHelper.updateItem(downloaddb);
                processor.onNext(DownloadEventFactory.createWaitingEvent(getMissionId(), DownloadDatabaseHelper.queryStatus(getMissionId(), AccountHelper.getUserId())));
            }
        }
    }

    private void setPicTotalSize() {
        // Runs asynchronously and does not block insertOrUpdate, so the waiting event may be sent
        // before the total size is written.
        ServerFactory.getApiServer().getChapterList(1, resourceId, getSortType(), 1, 1000).b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .b(new Function<List<ChapterItem>, Long>() {
                    @Override
                    public Long apply(List<ChapterItem> chapterItems) throws Exception {
                        // Sums audioSize over all returned chapters: sizes 100, 200 and 300 give
                        // 600.
                        long totalSize = 0;
                        for (ChapterItem item : chapterItems) {
                            totalSize += item.audioSize;
                        }
                        return totalSize;
                    }
                }).d(new Consumer<Long>() {
            @Override
            public void accept(Long totalSize) throws Exception {
                // The row is normally present because insertOrUpdate inserted it first; if it has
                // been removed meanwhile, the in-memory bean is written instead.
                DownloadItem item = DownloadDatabaseHelper.queryItem(getMissionId());
                if (item == null) {
                    bean.setPicTotalSize(totalSize);
                    DownloadDatabaseHelper.updateItem(bean);
                } else {
                    item.setPicTotalSize(totalSize);
                    DownloadDatabaseHelper.updateItem(item);
                }

            }
        });
    }

    @Override
    public void start(final Semaphore mSemaphore) throws InterruptedException {
        // Cancellation is checked both before and after acquire, because pause may cancel the
        // mission while this thread waits for a permit; in that case the permit is given straight
        // back.
        if (!isCanceled()) {
            mSemaphore.acquire();
            if (isCanceled()) {
                mSemaphore.release();
            } else {
                // A one-element array lets the anonymous classes below set a flag that the release
                // action reads.
                final boolean[] downloadStarted = new boolean[1];
                mDisposable = ServerFactory.getApiServer().getChapterList(257, resourceId, getSortType(), 1, 1000).b(Schedulers.b())
                        .b(new Consumer<List<ChapterItem>>() {
                            @Override
                            public void accept(List<ChapterItem> audios) throws Exception {
                                //去掉所有不可下载的课程
                                for (int i = 0; i < audios.size(); i++) {
                                    // After a removal i is stepped back so the next element, now
                                    // shifted into slot i, is not skipped: for [x (not
                                    // downloadable), y], x is removed and the loop checks y at
                                    // index 0.
                                    if (!audios.get(i).canDown()) {
                                        audios.remove(i);
                                        i--;
                                    }
                                }
                                // Set before already-downloaded chapters are removed, so it is the
                                // full count of downloadable chapters.
                                totalCount = audios.size();
                            }
                        }).b(new Consumer<List<ChapterItem>>() {
                    @Override
                    public void accept(List<ChapterItem> audios) throws Exception {
                        List<Long> ids = new ArrayList<>();
                        DownloadPictureDao downloadPictureDao = AppDataBase.getInstance(MainApplication.getInstance()).downloadPictureDao();
                        for (int i = 0; i < audios.size(); i++) {
                            // A chapter with an existing picture row counts as downloaded and is
                            // taken out of the list, so only missing chapters are fetched.
                            DownloadPictureItem downloadPictureItem = downloadPictureDao.query(audios.get(i).id);
                            if (downloadPictureItem != null) {
                                downloadCount++;
                                audios.remove(i);
                                i--;
                                if (downloadPictureItem.type == 0) {
                                    ids.add(downloadPictureItem.id);
                                }
                            }
                        }
                        // Only rows whose type is 0 are moved to type 2; rows of other types keep
                        // their type.
                        if (ids.size() > 0) {
                            downloadPictureDao.updateType(2, ids);
                        }
                        // Initial progress before any new download: with 10 downloadable chapters
                        // and 4 already stored, the status starts at 4 of 10.
                        mDownloadStatus = new DownloadStatus(downloadCount, totalCount);
                    }
                }).a(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Releases the permit taken above unless the download stream now holds
                        // it, and marks the mission canceled, so a later start on it does nothing.
                        if (!downloadStarted[0]) {
                            mSemaphore.release();
                        }
                        setCanceled(true);
                    }
                })
                        .a(new Consumer<List<ChapterItem>>() {
                            @Override
                            public void accept(List<ChapterItem> audios) throws Exception {
                                // The flag is set before handing over, so the release action above
                                // skips its release and the download stream releases the permit
                                // instead.
                                downloadStarted[0] = true;
                                startDownload(mSemaphore, audios);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onFialed(throwable);
                            }
                        });
            }
        }
    }

    private int getSortType() {
        // Falls back to 0 when no cached entity detail row exists for this resource.
        EntityDetailTable entityDetailTable = AppDataBase.getInstance(MainApplication.getInstance()).entityDetailDao().query(resourceId);
        if (entityDetailTable != null) {
            return DataConvertHelper.toResourceDetailSet(entityDetailTable).getResourceDetail().sortType;
        }
        return 0;
    }

    private void startDownload(final Semaphore mSemaphore, final List<ChapterItem> audios) {
        // Emits the remaining chapters in list order; each one is turned into a detail item, then
        // a cover result, then an audio result, then a progress status.
        mDisposable = Observable.create(new ObservableOnSubscribe<ChapterItem>() {

            @Override
            public void subscribe(ObservableEmitter<ChapterItem> e) throws Exception {
                for (int i = 0; i < audios.size(); i++) {
                    e.onNext(audios.get(i));
                }
                e.onComplete();
            }

        }).b(new Function<ChapterItem, ChapterDetailItem>() {
            @Override
            public ChapterDetailItem apply(ChapterItem item) throws Exception {
                currChapterItem = item;
                int payType = ResStrategyHelper.isPayStrategy(currChapterItem.strategy) ? 1 : 0;
                // A null detail is replaced with an empty object, so later stages still get an
                // item instead of a null.
                ChapterDetailItem detailItem = ServerFactory.getApiServer().getChapterDetail(resourceId, item.id, 2);
                if (detailItem == null) {
                    detailItem = new ChapterDetailItem();
                }
                detailItem.lastModifyTime = item.lastModifyTime;
                detailItem.payType = payType;
                return detailItem;
            }
        }).b(new Function<ChapterDetailItem, Boolean>() {
            @Override
            public Boolean apply(ChapterDetailItem chapterDetailItem) throws Exception {
                boolean result = false;
                // A chapter with no cover list yields false, so its audio is not fetched and it is
                // not counted.
                if (chapterDetailItem.cover != null && !chapterDetailItem.cover.isEmpty()) {
                    currDownloadItem = chapterDetailItem;
                    result = true;
                    // Only the first cover is used, and it is downloaded only when not already
                    // cached.
                    boolean coverDownloaded = HbDownloadHelper.isCoverCached(resourceId, chapterDetailItem.id);
                    if (!coverDownloaded) {
                        String url = DESUtil.decrypt(chapterDetailItem.cover.get(0).url, decrypt);
                        result = HbDownloadHelper.downloadToCache(url,
                                HbDownloadHelper.getCoverDir(resourceId), chapterDetailItem.id, null);
                    }
                }
                return result;
            }
        }).b(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean result) throws Exception {
                boolean audioState = false;
                if (result) {
                    // The audio is stored under the encrypted chapter id in the entity's audio
                    // directory; an existing file counts as success without inserting a new
                    // picture row.
                    File audioFile = new File(HbDownloadHelper.getAudioDir(resourceId)
                            + HbDownloadHelper.encryptId(currDownloadItem.id));
                    audioState = audioFile.exists();
                    if (!audioState) {
                        audioState = HbDownloadHelper.downloadFile(currDownloadItem.audioPath,
                                HbDownloadHelper.getAudioDir(resourceId), HbDownloadHelper.encryptId(currDownloadItem.id));
                        if (audioState) {
                            AppDataBase.getInstance(MainApplication.getInstance()).downloadPictureDao().insert(DataConvertHelper.
                                    toPictureItem(bean.getEntityId(), 1, currDownloadItem));
                        } else {
                            String cacheDir = HbDownloadHelper.getCoverDir(resourceId);
                            HbCacheUtil.getInstance().getDiskCache().remove(new File(cacheDir), String.valueOf(currChapterItem.id));
                        }
                    }
                }
                return audioState;
            }
        }).b(new Function<Boolean, DownloadStatus>() {
            @Override
            public DownloadStatus apply(Boolean isDownResult) throws Exception {
                // A success adds one to downloadCount and the chapter's audioSize to the stored
                // downloaded size; a failure still emits a status, so progress keeps flowing.
                if (isDownResult) {
                    downloadCount++;
                    DownloadDatabaseHelper.addDownloadedSize(bean.getMissionId(), currChapterItem.audioSize);
                }
                return new DownloadStatus(downloadCount, totalCount);
            }
        }).b(Schedulers.b())
                .c(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Sends the started event and writes status 2 when the stream is
                        // subscribed, before any chapter is processed.
                        onStart();
                    }
                }).b(new Action() {
            @Override
            public void run() throws Exception {
                // Success needs every downloadable chapter counted: 4 stored plus 6 new of 10
                // completes, but 9 of 10, or an empty list with totalCount 0, is reported as
                // failed.
                if (totalCount > 0 && downloadCount == totalCount) {
                    onCompleted();
                } else {
                    onFialed(new Throwable());
                }
            }
        })
                .a(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Gives the permit back and marks the mission canceled; this runs when the
                        // download stream ends.
                        mSemaphore.release();
                        setCanceled(true);
                    }
                })
                .a(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus downloadStatus) throws Exception {
                        // The database progress is written for every chapter, but started events
                        // go to the processor at most once per second.
                        mDownloadStatus = downloadStatus;
                        onProgresee();
                        long currentTime = System.currentTimeMillis();
                        // refreshTime starts at 0, so the first status always passes this check.
                        if (currentTime - refreshTime > 1000) {
                            refreshTime = currentTime;
                            processor.onNext(DownloadEventFactory.createStartedEvent(getMissionId(), downloadStatus));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFialed(throwable);
                    }
                });
    }

    private void onStart() {
        processor.onNext(DownloadEventFactory.createStartedEvent(getMissionId(), mDownloadStatus));
        DownloadDatabaseHelper.updateStatus(bean.getMissionId(), 2);
    }

    private void onProgresee() {
        DownloadDatabaseHelper.updateProgress(bean.getMissionId(), mDownloadStatus);
    }

    private void onFialed(Throwable throwable) {
        processor.onNext(DownloadEventFactory.createFailedEvent(getMissionId(), mDownloadStatus, throwable));
        DownloadDatabaseHelper.updateStatus(bean.getMissionId(), 6);
    }

    /**
     * setCompleted runs first, so a later pause or delete on this mission does not overwrite the
     * completed status with status 3.
     */
    private void onCompleted() {
        setCompleted(true);
        processor.onNext(DownloadEventFactory.createCompletedEvent(getMissionId(), mDownloadStatus));
        DownloadDatabaseHelper.updateStatus(bean.getMissionId(), 5);
        DownloadDatabaseHelper.updateProgress(bean.getMissionId(), mDownloadStatus);
    }

    @Override
    public void pause() {
        // Marking the mission canceled makes a start that is still waiting for a permit return
        // without downloading.
        this.setCanceled(true);
        DownloadUtils.dispose(mDisposable);
        // Completed missions keep their status; otherwise status 3 is stored and a paused event is
        // sent with the status read back from the database.
        if (processor != null && !isCompleted()) {
            DownloadDatabaseHelper.updateMissionStatus(getMissionId(), 3);
            processor.onNext(DownloadEventFactory.createPausedEvent(getMissionId(), DownloadDatabaseHelper.queryStatus(getMissionId(), AccountHelper.getUserId())));
        }
    }

    @Override
    public void delete(boolean deleteFile, long userId) {
        // Pausing first stops any running stream before the rows are removed.
        this.pause();
        if (processor != null) {
            processor.onNext(DownloadEventFactory.createDeletedEvent(getMissionId(), null));
        }

        DownloadItem downloadItem = DownloadDatabaseHelper.removeItem(getMissionId(), userId);
        // When no row was removed for this mission and user, picture rows and files are left
        // untouched.
        if (downloadItem == null) {
            return;
        }
        DownloadPictureDao downloadPictureDao = AppDataBase.getInstance(MainApplication.getInstance()).downloadPictureDao();
        List<DownloadPictureItem> downloadPictureItems = downloadPictureDao.queryByEntityId(downloadItem.getEntityId());
        if (downloadPictureItems != null && downloadPictureItems.size() > 0) {
            ArrayList<Long> payIdLst = new ArrayList<>();
            ArrayList<Long> freeIdLst = new ArrayList<>();
            // Type 1 rows are deleted together with the download files, while type 2 rows are
            // reset to type 0 and the mission status is set to 0; rows of any other type are left
            // as they are.
            for (DownloadPictureItem item : downloadPictureItems) {
                if (item.type == 1) {
                    payIdLst.add(item.id);
                } else if (item.type == 2) {
                    freeIdLst.add(item.id);
                }
            }

            if (payIdLst.size() > 0) {
                downloadPictureDao.deleteByIds(payIdLst);
                DownloadDatabaseHelper.deleteDownload(downloadItem, deleteFile);
            }

            if (freeIdLst.size() > 0) {
                downloadPictureDao.updateType(0, freeIdLst);
                DownloadDatabaseHelper.updateMissionStatus(getMissionId(), 0);
            }
        }
    }

    @Override
    public Disposable getDownloadDisposable() {
        // Returns whichever stream was assigned last: the chapter-list stream before the download
        // starts, and the download stream after that.
        return mDisposable;
    }

    @Override
    public void sendWaitingEvent() {
    }
}
