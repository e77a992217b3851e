/*
 * Downloads a picture-book resource chapter by chapter: for each chapter it gets a cover picture
 * and one or two audio files, then records progress and completion in the download database.
 * start() waits for a semaphore permit, loads the resource detail and chapter list, and drops
 * chapters that cannot be downloaded or are already recorded. It then hands the rest to
 * startDownload(), whose pipeline fetches each chapter detail, cover and audio in turn. The fields
 * currChapterItem and currDownloadItem carry each chapter from one map stage to the next. Every
 * outcome ends in a failed, completed or paused event on the shared processor and a status write
 * for the mission.
 */
package com.evronia.yayagushi.download.entity;

import android.text.TextUtils;

import com.zensaria.lib.arms.utils.DESUtil;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.download.function.DownloadEventFactory;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbCacheUtil;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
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

/**
 * One mission per resource; the counters and the language flags live on the instance and are
 * filled while start() runs.
 */
public class StaticPictureDownloadMission extends BaseDownloadMission {
    private long resourceId;
    private boolean isMultilingual;
    private boolean isDefaultChinese;
    private DownloadProgress mDownloadStatus;
    /**
     * Chapters counted as done: those already recorded at start plus each one finished in this
     * run. It is compared with totalCount when the run completes.
     */
    private long downloadCount;
    /**
     * Number of downloadable chapters in the list, set after non-downloadable ones are dropped.
     */
    private int totalCount;
    /**
     * Holds the subscription of whichever chain is running, so that pause() can dispose it.
     */
    private Disposable mDisposable;
    /**
     * Time in milliseconds of the last downloading event, used to send progress events at most
     * once per second.
     */
    private long refreshTime;

    private ChapterItem currChapterItem;
    private ChapterDetailItem currDownloadItem;
    /**
     * Key used to decrypt the cover picture URLs.
     */
    private String decrypt;

    /**
     * Takes the resource id from the item's entity id, then sets the encryption fields and account
     * tags on the shared bean before the mission is queued.
     */
    public StaticPictureDownloadMission(DownloadManager downloadManager, DownloadItem item) {
        super(downloadManager, item);
        this.resourceId = item.getEntityId();
        this.decrypt = Utils.getEncryptedKey();
        this.mDownloadStatus = new DownloadProgress();
        encryptBean();
        bindAccount();
    }

    /**
     * Copies only the resource id and key from another mission. Progress and the counters start
     * fresh, so the copy can be queued again after the first one has been cancelled.
     */
    public StaticPictureDownloadMission(StaticPictureDownloadMission mission) {
        super(mission.downloadManager, mission.getBean());
        this.resourceId = mission.resourceId;
        this.decrypt = mission.decrypt;
        this.mDownloadStatus = new DownloadProgress();
        encryptBean();
        bindAccount();
    }

    /**
     * Makes sure the bean's account field carries a tag for the current user. An empty field gets
     * the logged-in user's tag, or the default id for a guest. A field that lacks the user's tag
     * gets the user id, or the guest id, appended, so that earlier owners are kept.
     */
    private void bindAccount() {
        String userTag = DownloadUtils.getUserKey(AccountHelper.getUserId());
        if (StringUtil.isEmptyOrNull(bean.getAccountUserId())) {
            if (AccountHelper.isLogin()) {
                bean.setAccountUserId(userTag);
            } else {
                bean.setAccountUserId(DownloadUtils.getDefaultAccountUserId());
            }
        } else if (!bean.getAccountUserId().contains(userTag)) {
            if (AccountHelper.isLogin()) {
                bean.setAccountUserId(DownloadUtils.appendAccountUserId(bean.getAccountUserId(), AccountHelper.getUserId()));
            } else {
                bean.setAccountUserId(DownloadUtils.appendAccountUserId(bean.getAccountUserId(), DownloadUtils.getGuestUserId()));
            }
        }
    }

    /**
     * Marks the bean as encrypted, stores an encoded copy of the chapter name and points the file
     * directory at the entity's audio directory.
     */
    private void encryptBean() {
        bean.setEncrypt(1);
        bean.setEncryptChapterName(EncryptUtils.encodeValue(bean.getChapterName()));
        bean.setFileDirPath(HbDownloadHelper.getAudioDir(bean.getEntityId()));
    }

    @Override
    public String getMissionId() {
        return String.valueOf(bean.getMissionId());
    }

    @Override
    public void start(final Semaphore semaphore) throws InterruptedException {
        //是否暂停或取消
        if (isCanceled()) {
            return;
        }
        semaphore.acquire();
        if (isCanceled()) {
            semaphore.release();
            return;
        }
        //开始下载
        ServerFactory.getLogServer().reportListenTime(bean.getEntityId(), bean.getChapterId(), 2, 0L, 0L);
        // A one-element array so the anonymous callbacks can share a flag. It tells the doFinally
        // below whether startDownload() now owns the permit.
        final boolean[] handedOff = new boolean[1];
        ServerFactory.getResourceServer().getResourceDetailSet(257, resourceId)
                .observeOn(Schedulers.io())
                .flatMap(new Function<ResourceDetailSet, ObservableSource<List<ChapterItem>>>() {
                    @Override
                    public ObservableSource<List<ChapterItem>> apply(ResourceDetailSet resourceDetailSet) throws Exception {
                        if (resourceDetailSet != null && resourceDetailSet.getResourceDetail() != null) {
                            isMultilingual = resourceDetailSet.getResourceDetail().isMultilingual();
                            isDefaultChinese = resourceDetailSet.getResourceDetail().isDefaultChinese();
                        }
                        // The language flags keep their previous values when the detail or its
                        // resource detail is null. At most 1000 chapters are requested, in the
                        // order from getSortType().
                        return ServerFactory.getResourceServer().getChapterItems(257, resourceId, getSortType(), 1, 1000);
                    }
                })
                    .doOnNext(new Consumer<List<ChapterItem>>() {
                        @Override
                        public void accept(List<ChapterItem> chapterItems) throws Exception {
                            // Removes chapters whose canDown() is false. The i-- makes the element
                            // that shifts into slot i get checked too. Example: 10 chapters with 3
                            // blocked gives totalCount 7.
                            for(int i = 0; i < chapterItems.size();i++) {
                                if(!chapterItems.get(i).canDown()) {
                                    chapterItems.remove(i);
                                    i--;
                                }
                            }
                            totalCount = chapterItems.size();
                        }
                    })
                    .doOnNext(new Consumer<List<ChapterItem>>() {
                        @Override
                        public void accept(List<ChapterItem> chapterItems) throws Exception {
                            // Chapters with a picture record whose type is not 0 count as done and
                            // are removed. Continuing the example, 2 such records give
                            // downloadCount 2 and leave 5 chapters to fetch.
                            for (int i = 0; i < chapterItems.size(); i++) {
                                DownloadPictureItem pictureItem = DownloadPictureDatabaseHelper.getPicture(chapterItems.get(i).id);
                                if (pictureItem != null && pictureItem.type != 0) {
                                    downloadCount++;
                                    chapterItems.remove(i);
                                    i--;
                                }
                            }

                            mDownloadStatus = new DownloadProgress(downloadCount, totalCount);
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Once the chapters are handed to startDownload(), its own doFinally
                            // releases the permit and marks the mission cancelled when it ends.
                            if (!handedOff[0]) {
                                semaphore.release();
                                setCanceled(true);
                            }
                        }
                    })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            mDisposable = disposable;
                        }
                    })
                    .subscribe(new Consumer<List<ChapterItem>>() {
                        @Override
                        public void accept(List<ChapterItem> chapterItems) throws Exception {
                            // Set before the call so that this chain's doFinally, which runs after
                            // delivery, leaves the permit to startDownload().
                            handedOff[0] = true;
                            startDownload(semaphore, chapterItems);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error while loading the detail or the chapters reports the
                            // mission as failed with the progress known so far.
                            onFialed(throwable);
                        }
                    });
    }


    /**
     * Reads the sort order from the cached entity detail row. It is 0 when no row is cached for
     * the resource.
     */
    private int getSortType() {
        int sortType = 0;
        EntityDetailTable entityDetailTable = EntityDetailDatabaseHelper.getDetail(resourceId);
        if (entityDetailTable != null) {
            ResourceDetailSet resourceDetailSet = DataConvertHelper.toResourceDetailSet(entityDetailTable);
            sortType = resourceDetailSet.getResourceDetail().sortType;
        }
        return sortType;
    }

    /**
     * Emits the remaining chapters in order. Because the map stages are synchronous, each chapter
     * passes through detail, cover, audio and progress before the next one starts. That is what
     * makes the shared currChapterItem and currDownloadItem fields hold the right chapter at each
     * stage.
     */
    private void startDownload(final Semaphore semaphore, final List<ChapterItem> chapters) {
        mDisposable = Observable.create(new ObservableOnSubscribe<ChapterItem>() {
            @Override
            public void subscribe(ObservableEmitter<ChapterItem> emitter) throws Exception {
                for (int i = 0 ; i < chapters.size(); i ++) {
                    emitter.onNext(chapters.get(i));
                }
                emitter.onComplete();
            }
        })
                .map(new Function<ChapterItem, ChapterDetailItem>() {
                    @Override
                    public ChapterDetailItem apply(ChapterItem chapterItem) throws Exception {
                        // The pay flag comes from the chapter list's strategy, not from the
                        // detail, and is copied onto the detail below. A null detail is replaced
                        // with an empty one, which then fails at the cover check.
                        currChapterItem = chapterItem;
                        boolean hasIntegral = ResStrategyHelper.isPayStrategy(currChapterItem.strategy);
                        int isPay = hasIntegral? 1 : 0;
                        ChapterDetailItem detail = ServerFactory.getResourceServer().getChapterDetail2(resourceId, chapterItem.id, 2, 257 + 16);
                        if (detail == null) {
                            detail = new ChapterDetailItem();
                        }
                        detail.lastModifyTime = chapterItem.lastModifyTime;
                        detail.payType = isPay;
                        return detail;
                    }
                })
                .map(new Function<ChapterDetailItem, Boolean>() {
                    @Override
                    public Boolean apply(ChapterDetailItem chapterDetailItem) throws Exception {
                        boolean success = false;
                        // A chapter with no cover entries gives false, and currDownloadItem still
                        // refers to the previous chapter. The next stage only reads it when this
                        // one succeeds.
                        if (chapterDetailItem.cover != null && !chapterDetailItem.cover.isEmpty()) {
                            currDownloadItem = chapterDetailItem;
                            success = HbDownloadHelper.isCoverCached(resourceId, chapterDetailItem.id);
                            if (!success) {
                                // With more than one cover entry the second URL is used, otherwise
                                // the first. In both cases the URL is decrypted with the key read
                                // in the constructor before the download.
                                String url = chapterDetailItem.cover.get(0).url;
                                success = HbDownloadHelper.downloadToCache(
                                        DESUtil.decrypt(chapterDetailItem.cover.size() > 1 ? chapterDetailItem.cover.get(1).url : url, decrypt),
                                        HbDownloadHelper.getCoverDir(resourceId), chapterDetailItem.id, null
                                );
                            }
                        }
                        return success;
                    }
                })
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean downSucc) throws Exception {
                        boolean downloaded = false;
                        boolean downMain = false;
                        boolean downEng = false;
                        // Audio depends on the language flags. A multilingual resource needs both
                        // tracks and succeeds only if both download. Otherwise only the Chinese
                        // track or only the English track is needed, chosen by isDefaultChinese. A
                        // required path that is empty leaves downloaded false.
                        if (downSucc) {
                            boolean hasMain = !TextUtils.isEmpty(currDownloadItem.audioPath);
                            boolean hasEng = !TextUtils.isEmpty(currDownloadItem.englishAudioPath);

                            if (isMultilingual) {
                                if (hasMain && hasEng) {
                                    downMain = downloadAudio(HbDownloadHelper.encryptId(currDownloadItem.id), currDownloadItem.audioPath);
                                    downEng = downloadAudio(HbDownloadHelper.getEncryptedKey(currDownloadItem.id), currDownloadItem.englishAudioPath);
                                    downloaded = downMain && downEng;
                                }
                            } else {
                                if (isDefaultChinese && hasMain) {
                                    downloaded = downloadAudio(HbDownloadHelper.encryptId(currDownloadItem.id), currDownloadItem.audioPath);
                                } else if (!isDefaultChinese && hasEng) {
                                    downloaded = downloadAudio(HbDownloadHelper.getEncryptedKey(currDownloadItem.id), currDownloadItem.englishAudioPath);
                                }
                            }

                            // The picture record is written with type 2 when a type-0 record
                            // already existed, otherwise with type 1. delete() deletes type-1
                            // records and resets type-2 ones, so this choice decides what a later
                            // delete removes.
                            if (downloaded) {
                                int type = 1;
                                DownloadPictureItem pictureItem = DownloadPictureDatabaseHelper.getPicture(currChapterItem.id);
                                if (pictureItem != null && pictureItem.type == 0) {
                                    type = 2;
                                }
                                DownloadPictureDatabaseHelper.updatePicture(DataConvertHelper.toPictureItem(bean.getEntityId(), type, currDownloadItem));
                            } else {
                                // The cover downloaded but the audio failed, so the chapter's
                                // entry under the cover directory goes to the disk cache helper
                                // and the chapter is not recorded as a picture.
                                String coverDir = HbDownloadHelper.getCoverDir(resourceId);
                                HbCacheUtil.getInstance().putToDisk(new File(coverDir), String.valueOf(currChapterItem.id));
                            }

                        }
                        return downloaded;
                    }

                    // A file already present under the resource's audio directory counts as
                    // downloaded and is not fetched again.
                    private boolean downloadAudio(String fileName, String audioUrl) {
                        boolean isDownloaded = new File(HbDownloadHelper.getAudioDir(resourceId) + fileName).exists();
                        if (!isDownloaded) {
                            isDownloaded = HbDownloadHelper.downloadFile(audioUrl, HbDownloadHelper.getAudioDir(resourceId), fileName);
                        }
                        return isDownloaded;
                    }
                })
                .map(new Function<Boolean, DownloadProgress>() {
                    @Override
                    public DownloadProgress apply(Boolean isSuccess) throws Exception {

                        // Only successful chapters raise downloadCount and add the chapter's
                        // audioSize to the mission's downloaded size. A failed chapter does not
                        // stop the stream.
                        if (isSuccess) {
                            downloadCount++;
                            DownloadDatabaseHelper.addPicDownloadSize(bean.getMissionId(), currChapterItem.audioSize);
                        }

                        return new DownloadProgress(downloadCount, totalCount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on subscription: it sends a downloading event with the progress
                        // counted at start and writes status 2.
                        onStart();
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The run succeeds only if every counted chapter is done. For example,
                        // with totalCount 7 and downloadCount 6 it fails, and with totalCount 0 it
                        // also fails.
                        if(totalCount <= 0 ||downloadCount != totalCount)
                        {
                            onFialed(new Throwable());
                        }
                        else
                        {
                            onCompleted();
                        }

                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on completion, error or dispose. It gives the permit back and marks
                        // the mission cancelled, which lets init() accept a new mission with the
                        // same id.
                        semaphore.release();
                        setCanceled(true);
                    }
                })
                .subscribe(new Consumer<DownloadProgress>() {
                    @Override
                    public void accept(DownloadProgress downloadProgress) throws Exception {
                        // The database gets progress for every chapter, but listeners get a
                        // downloading event only when more than 1000 ms have passed since the last
                        // one.
                        mDownloadStatus = downloadProgress;
                        //数据库更新
                        onProgresee();
                        long now = System.currentTimeMillis();
                        if (now - refreshTime > 1000) {
                            refreshTime = now;
                            //通知更新
                            processor.onNext(DownloadEventFactory.downloading(getMissionId(), downloadProgress, bean.getIsPreDownload()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFialed(throwable);
                    }
                });

    }


    private void onProgresee() {
        DownloadDatabaseHelper.updateProgress(bean.getMissionId(), mDownloadStatus);
    }

    /**
     * Sends a failed event with the last stored progress and writes status 6 for the mission.
     */
    private void onFialed(Throwable throwable) {
        processor.onNext(DownloadEventFactory.failed(getMissionId(), mDownloadStatus, throwable, bean.getIsPreDownload()));
        DownloadDatabaseHelper.updateStatusByMissionId(bean.getMissionId(), 6);
    }

    private void onStart() {
        processor.onNext(DownloadEventFactory.downloading(getMissionId(), mDownloadStatus, bean.getIsPreDownload()));
        DownloadDatabaseHelper.updateStatusByMissionId(bean.getMissionId(), 2);
    }

    /**
     * Completion sets the completed flag, so a later pause() sends no paused event. It writes
     * status 5 and the final progress, then records a download-count statistic for the chapter id.
     */
    private void onCompleted() {
        setCompleted(true);
        processor.onNext(DownloadEventFactory.completed(getMissionId(), mDownloadStatus, bean.getIsPreDownload()));
        DownloadDatabaseHelper.updateStatusByMissionId(bean.getMissionId(), 5);
        DownloadDatabaseHelper.updateProgress(bean.getMissionId(), mDownloadStatus);
        StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_download_count", 4, String.valueOf(bean.getChapterId())));
    }

    @Override
    public void sendWaitingEvent() {

    }

    @Override
    public void delete(boolean deleteFile, long missionId) {
        pause();
        if (processor != null) {
            processor.onNext(DownloadEventFactory.deleted(getMissionId(), null, bean.getIsPreDownload()));
        }

        DownloadItem downloadItem = DownloadDatabaseHelper.findItem(getMissionId());
        if (downloadItem != null) {
            List<DownloadPictureItem> pItem = DownloadPictureDatabaseHelper.getPicturesById(downloadItem.getEntityId());
            if (!CollectionsUtil.isEmpty(pItem)) {
                ArrayList<Long> delIds = new ArrayList<>();
                ArrayList<Long> uptIds = new ArrayList<>();
                for (DownloadPictureItem item : pItem) {
                    if (item.type == 1) {
                        delIds.add(item.id);
                    } else if (item.type == 2) {
                        uptIds.add(item.id);
                    }
                }
                // Only when type-1 pictures exist are the picture records and the download item
                // with its files removed. Type-2 pictures are reset to state 0 and the mission
                // status is set to 0 instead.
                if (delIds.size() > 0) {
                    DownloadPictureDatabaseHelper.deletePictures(delIds);
                    DownloadDatabaseHelper.deleteItemAndFilesAsync(downloadItem, deleteFile);
                }
                if (uptIds.size() > 0) {
                    DownloadPictureDatabaseHelper.updatePictureState(0, uptIds);
                    DownloadDatabaseHelper.updateStatusByMissionId(getMissionId(), 0);
                }
            }
        }
    }

    @Override
    public Disposable getDownloadDisposable() {
        return mDisposable;
    }

    @Override
    public void pause() {
        setCanceled(true);
        DownloadUtils.disposeQuietly(mDisposable);
        if (processor != null && !isCompleted()) {
            DownloadDatabaseHelper.updateStatusByMissionId(getMissionId(), 3);
            processor.onNext(DownloadEventFactory.paused(getMissionId(), DownloadDatabaseHelper.loadDownloadProgress(getMissionId(), AccountHelper.getUserId()), bean.getIsPreDownload()));
        }
    }

    @Override
    public void init(Map<String, BaseDownloadMission> missions, Map<String, FlowableProcessor<DownloadEvent>> processors) {
        BaseDownloadMission oldMission = missions.get(getMissionId());
        if (oldMission == null) {
            missions.put(getMissionId(), this);
        } else if (!oldMission.isCanceled()) {
            throw new IllegalArgumentException(DownloadUtils.format("The mission [%s] already exists.", getMissionId()));
        } else {
            missions.put(getMissionId(), this);
        }
        processor = DownloadUtils.getOrCreateProcessor(getMissionId(), processors);
    }

    @Override
    public void insertOrUpdate() {
        DownloadItem downloadItem = DownloadDatabaseHelper.findItem(getMissionId());
        if (downloadItem == null) {
            bean.setStatus(1);
            DownloadDatabaseHelper.saveItem(bean);
            setPicTotalSize();
            processor.onNext(DownloadEventFactory.waiting(getMissionId(), DownloadDatabaseHelper.loadDownloadProgress(getMissionId(), AccountHelper.getUserId()), bean.getIsPreDownload()));
        } else if (downloadItem.getStatus() != 5) {
            downloadItem.setStatus(1);
            DownloadDatabaseHelper.saveItemAndNotify(downloadItem);
            processor.onNext(DownloadEventFactory.waiting(getMissionId(), DownloadDatabaseHelper.loadDownloadProgress(getMissionId(), AccountHelper.getUserId()), bean.getIsPreDownload()));
        } else {
            if (StringUtil.isEmptyOrNull(downloadItem.getAccountUserId())) {
                downloadItem.setAccountUserId(DownloadUtils.getDefaultAccountUserId());
            }
            String userTag = DownloadUtils.getUserKey(AccountHelper.getUserId());
            if (!downloadItem.getAccountUserId().contains(userTag)) {
                downloadItem.setAccountUserId(DownloadUtils.appendAccountUserId(downloadItem.getAccountUserId(), AccountHelper.getUserId()));
            }
            DownloadDatabaseHelper.saveItemAndNotify(downloadItem);
            processor.onNext(DownloadEventFactory.completed(getMissionId(), DownloadDatabaseHelper.loadDownloadProgress(getMissionId(), AccountHelper.getUserId()), bean.getIsPreDownload()));
        }

    }

    /**
     * Sums audioSize over the chapter list fetched again from the server, without the canDown
     * filter used in start(). The result is saved later on the main thread into whichever record
     * exists when it arrives: the stored item, or the bean when none is stored yet.
     */
    private void setPicTotalSize() {
        ServerFactory.getResourceServer().getChapterItems(1, resourceId, getSortType(),1, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<ChapterItem>, Long>() {
                    @Override
                    public Long apply(List<ChapterItem> chapterItems) throws Exception {
                        long size = 0L;
                        for (ChapterItem item : chapterItems) {
                            size += item.audioSize;
                        }
                        return size;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        DownloadItem downloadItem = DownloadDatabaseHelper.findItem(getMissionId());
                        if (downloadItem == null) {
                            bean.setPicTotalSize(size);
                            DownloadDatabaseHelper.saveItemAndNotify(bean);
                        } else {
                            downloadItem.setPicTotalSize(size);
                            DownloadDatabaseHelper.saveItemAndNotify(downloadItem);
                        }
                    }
                });
    }
}
