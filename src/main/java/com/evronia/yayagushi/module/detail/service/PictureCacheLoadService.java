/*
 * Runs a background service that saves a picture-book resource for offline use and reports each
 * stage on the EventBus as PictureCacheLoadEvent messages. A start request stores the resource id
 * and options in fields and takes a snapshot of the download manager's items. Picture type 0 then
 * downloads chapter covers one at a time. Any other picture type queues the resource archive with
 * the download manager, watches its events and unzips it. Each asynchronous callback compares its
 * captured resource id with the resourceId field, so results from a replaced request are dropped.
 * Success and most failures end in finishIfCurrent, which re-adds the snapshot items and stops the
 * service.
 */
package com.evronia.yayagushi.module.detail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensaria.lib.arms.utils.DESUtil;
import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.entity.DownloadProgress;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.DeepLinkFinishEvent;
import com.evronia.yayagushi.event.PictureCacheLoadEvent;
import com.evronia.yayagushi.mediaplayer.OfflineTipActivity;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.ChapterDetail;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.AppRunningUtil;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * The fields below hold the state of one request and are shared by all of its callbacks, most of
 * which run on io-scheduler threads. A start with a different resource id overwrites them.
 */
public class PictureCacheLoadService extends Service {
    public static final String EXTRA_IS_FROM_RESOURCE_DETAIL_ACTIVITY = Cfg.getPackageName() + ".EXTRA_IS_FROM_RESOURCE_DETAIL_ACTIVITY";
    public static final String EXTRA_ID = Cfg.getPackageName() + ".EXTRA_ID";
    public static final String EXTRA_SECTION = Cfg.getPackageName() + ".EXTRA_SECTION";
    public static final String EXTRA_TYPE = Cfg.getPackageName() + ".EXTRA_TYPE";
    public static final String EXTRA_PICTURE_TYPE = Cfg.getPackageName() + ".EXTRA_PICTURE_TYPE";
    public static final String EXTRA_DOWNLOAD_ITEM = Cfg.getPackageName() + ".EXTRA_DOWNLOAD_ITEM";
    public static final String EXTRA_IS_PRE_DOWNLOAD = Cfg.getPackageName() + ".EXTRA_IS_PRE_DOWNLOAD";
    /**
     * Set from the start intent; showLoadedToast only shows its toast when this is true.
     */
    public boolean isFromResourceDetail;
    /**
     * Number of readable chapters counted by collectChapters in the current scan. It is the
     * divisor for chapter-mode progress.
     */
    public int readableChapterCount;
    public int pictureType;
    /**
     * Chapters found already cached during the scan, plus chapters downloaded since then. Reaching
     * readableChapterCount ends chapter mode.
     */
    public int cachedChapterCount;
    /**
     * In chapter mode, the base percentage that the current cover's share is added to. In archive
     * mode, the highest percentage posted so far, which only rises.
     */
    public int progress;
    public int section;
    public int type;
    /**
     * Defaults to 1 in onCreate and in onStartCommand, and is copied onto newly built download
     * items.
     */
    public int preDownload;
    /**
     * Read once in onCreate and used to decrypt chapter cover URLs.
     */
    public String decryptKey;
    public String resourceName;
    public long resourceId;
    /**
     * Time of the last throttled progress post, used by reportProgressThrottled.
     */
    public long lastProgressTime;
    /**
     * Archive item of the current resource. It comes from the intent, from the database, or is
     * built from the resource detail, and notifyDownloadFailed passes its mission id to
     * updateItem.
     */
    public DownloadItem downloadItem;
    /**
     * Replaced for every new resource id, which disposes the previous request's chains; also
     * disposed in onDestroy.
     */
    public CompositeDisposable disposables;
    /**
     * Download-manager items keyed by entity id, minus the current resource. finishIfCurrent
     * re-adds them before the service stops.
     */
    public final HashMap<Long, DownloadItem> downloadItems = new HashMap<>();

    /**
     * Starts archive mode (picture type 1). The optional item lets startDownloadFlow unpack an
     * already stored archive without fetching anything.
     */
    public static void startWithItem(boolean isFromResourceDetailActivity, int section, int preDownload, long resourceId, DownloadItem downloadItem) {
        Context context = MainApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, PictureCacheLoadService.class);
        intent.putExtra(EXTRA_IS_FROM_RESOURCE_DETAIL_ACTIVITY, isFromResourceDetailActivity);
        intent.putExtra(EXTRA_SECTION, section);
        intent.putExtra(EXTRA_PICTURE_TYPE, 1);
        intent.putExtra(EXTRA_IS_PRE_DOWNLOAD, preDownload);
        intent.putExtra(EXTRA_ID, resourceId);
        if (downloadItem != null) {
            intent.putExtra(EXTRA_DOWNLOAD_ITEM, downloadItem);
        }
        context.startService(intent);
    }

    /**
     * Starts chapter mode (picture type 0). A type of 2 changes the charge argument that
     * fetchChapterList sends.
     */
    public static void startWithType(boolean isFromResourceDetailActivity, int section, int type, long bookId) {
        Context context = MainApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, PictureCacheLoadService.class);
        intent.putExtra(EXTRA_IS_FROM_RESOURCE_DETAIL_ACTIVITY, isFromResourceDetailActivity);
        intent.putExtra(EXTRA_SECTION, section);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, bookId);
        intent.putExtra(EXTRA_PICTURE_TYPE, 0);
        context.startService(intent);
    }

    /**
     * Stopping the service triggers onDestroy, which disposes the running chains.
     */
    public static void stopDownloadService() {
        Context context = MainApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, PictureCacheLoadService.class);
        context.stopService(intent);
    }

    /**
     * The service is only started, never bound, so no binder is returned.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug(PictureCacheLoadService.class.getSimpleName() + "------onCreate-------");
        // Counters and ids start at idle values. A resourceId of -1 makes any start that carries
        // another id count as new.
        this.cachedChapterCount = 0;
        this.readableChapterCount = 0;
        this.progress = 0;
        this.section = 0;
        this.type = 0;
        this.preDownload = 1;
        this.resourceId = -1;
        this.lastProgressTime = 0L;
        this.decryptKey = Utils.getEncryptedKey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug(PictureCacheLoadService.class.getSimpleName() + "------onDestroy-------");
        // Ends every chain still registered for the current request.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all work, but super's return value is still passed back.
        if (intent != null) {
            final long resourceId = intent.getLongExtra(EXTRA_ID, -1);
            LogUtil.logDebug(PictureCacheLoadService.class.getSimpleName()
                    + "------onStartCommand-------"
                    + "下载中的ResourceId："
                    + this.resourceId
                    + "====当前要下载的ResourceId："
                    + resourceId);
            // A request for the resource already in progress is ignored, so repeated starts don't
            // restart it. Any other id takes over all state fields and disposes the earlier
            // request's chains.
            if (resourceId != this.resourceId) {
                this.isFromResourceDetail = intent.getBooleanExtra(EXTRA_IS_FROM_RESOURCE_DETAIL_ACTIVITY, false);
                this.resourceId = resourceId;
                // Missing extras fall back to section -1, picture type 0, type 0 and pre-download
                // 1.
                this.section = intent.getIntExtra(EXTRA_SECTION, -1);
                int pictureType = intent.getIntExtra(EXTRA_PICTURE_TYPE, 0);
                this.type = intent.getIntExtra(EXTRA_TYPE, 0);
                this.preDownload = intent.getIntExtra(EXTRA_IS_PRE_DOWNLOAD, 1);
                // Present only when startWithItem received a non-null item; otherwise this reads
                // null.
                this.downloadItem = (DownloadItem) intent.getSerializableExtra(EXTRA_DOWNLOAD_ITEM);
                this.pictureType = pictureType;
                if (disposables != null && !disposables.isDisposed()) {
                    disposables.dispose();
                }
                disposables = new CompositeDisposable();
                // Takes a snapshot of the download manager's items before this resource starts, so
                // finishIfCurrent can re-add them when it is done.
                disposables.add(DownloadManager
                        .getInstance(this)
                        .getDownloadItems()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<List<DownloadItem>>() {
                            @Override
                            public void accept(List<DownloadItem> downloadItems) throws Exception {
                                if (downloadItems != null && !downloadItems.isEmpty()) {
                                    for (DownloadItem item : downloadItems) {
                                        PictureCacheLoadService.this.downloadItems.put(item.getEntityId(), item);
                                    }
                                }
                                // The current resource is removed so finishIfCurrent doesn't
                                // re-add the item this service is handling itself.
                                PictureCacheLoadService.this.downloadItems.remove(resourceId);
                                startDownloadFlow(resourceId);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // If the queue can't be read, a retryable failure is posted and
                                // the flow never starts.
                                failDownload(resourceId, null);
                            }
                        }));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Entry point for a new or restarted request. It resets progress state, then either unpacks a
     * stored archive or fetches the resource detail.
     */
    public final void startDownloadFlow(final long resourceId) {
        LogUtil.logDebug("startDownloadFlow===" + "启动下载ResourceId：" + resourceId + "====mResourceId：" + this.resourceId);
        // A code-0 event with value 0 resets listeners' progress for this id.
        EventBus.getDefault().post(new PictureCacheLoadEvent(0, 0, resourceId));
        resetCounters();
        // An item passed in with status 5 whose archive file still exists is unpacked directly. If
        // the file is gone, the item goes through updateItem(missionId, true) and the detail fetch
        // starts from the beginning.
        if (this.pictureType == 1 && this.downloadItem != null && this.downloadItem.getStatus() == 5) {
            File file = DownloadUtils.getDownloadFile(this.downloadItem);
            if (file.exists()) {
                unpackResource(resourceId);
            } else {
                disposables.add(
                        DownloadManager
                                .getInstance(this)
                                .updateItem(this.downloadItem.getMissionId(), true)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object obj) throws Exception {
                                fetchResourceDetail(resourceId);
                            }
                        }));
            }
        } else {
            fetchResourceDetail(resourceId);
        }
    }

    /**
     * Loads the resource detail set on io and branches on picture type: 0 goes through the chapter
     * list, anything else through the archive download. A request error posts a retryable failure
     * with the detail-query message.
     */
    public final void fetchResourceDetail(final long resourceId) {
        disposables.add(
                ServerFactory.getResourceServer()
                        .getResourceDetailSet(273, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<ResourceDetailSet>() {
                            @Override
                            public void accept(ResourceDetailSet detailSet) throws Exception {
                                // Dropped if a newer start request has replaced resourceId while
                                // this call was pending.
                                if (PictureCacheLoadService.this.resourceId != resourceId) {
                                    return;
                                }
                                if (PictureCacheLoadService.this.pictureType == 0) {
                                    fetchChapterList(resourceId, detailSet);
                                } else {
                                    downloadResource(resourceId, detailSet);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                notifyDownloadFailed(true, resourceId, getString(R.string.resource_detail_query_failed_tip), null);
                            }
                        }));
    }

    /**
     * Needs a detail set that has a resource detail. It keeps the name for the loaded toast and
     * requests the chapter list with the detail's sort type and the fixed arguments 1 and 200.
     */
    public final void fetchChapterList(final long resourceId, ResourceDetailSet detailSet) {
        if (detailSet == null || detailSet.getResourceDetail() == null) {
            notifyDownloadFailed(true, resourceId, getString(R.string.resource_detail_query_failed_tip), null);
            return;
        }
        ResourceDetail resourceDetail = detailSet.getResourceDetail();
        this.resourceName = resourceDetail.name;
        int sortType = detailSet.getResourceDetail().sortType;
        // Type 2 sends 256 as the charge argument; any other type sends 273.
        int chargeType = this.type == 2 ? 256 : 273;
        disposables.add(
                ServerFactory.getResourceServer()
                        .getChapterItems(chargeType, resourceDetail.id, sortType, 1, 200)
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<List<ChapterItem>>() {
                            @Override
                            public void accept(List<ChapterItem> chapterItems) throws Exception {
                                if (PictureCacheLoadService.this.resourceId != resourceId) {
                                    return;
                                }
                                // An empty or null chapter list is a failure, which also means
                                // downloadChapters always receives at least one chapter.
                                if (chapterItems == null || chapterItems.isEmpty()) {
                                    notifyDownloadFailed(true, resourceId, getString(R.string.resource_detail_query_failed_tip), null);
                                } else {
                                    downloadChapters(resourceId, chapterItems);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                notifyDownloadFailed(true, resourceId, getString(R.string.resource_detail_query_failed_tip), null);
                            }
                        }));
    }

    /**
     * Runs on the io thread of the chapter-list callback and makes blocking server calls. The
     * first chapter's status gates the request. Selection then counts readable and cached
     * chapters, and each picked chapter's cover is downloaded in order. Any single cover failure
     * fails the whole request.
     */
    public final void downloadChapters(long resourceId, List<ChapterItem> chapterItems) {
        if (!canDownloadChapters(resourceId, chapterItems)) {
            failDownload(resourceId, null);
            return;
        }
        List<ChapterDetailItem> selectedChapters = selectChaptersToDownload(resourceId, chapterItems);
        if (this.resourceId != resourceId) {
            return;
        }
        // If neither selection pass finds a readable chapter, code 6 is posted and the method
        // returns.
        if (this.readableChapterCount < 1) {
            EventBus.getDefault().post(new PictureCacheLoadEvent(6, resourceId));
            return;
        }
        if (selectedChapters != null && selectedChapters.size() > 0) {
            for (ChapterDetailItem chapter : selectedChapters) {
                if (this.resourceId != resourceId) {
                    return;
                }
                if (downloadChapterPictures(resourceId, chapter)) {
                    cachedChapterCount++;
                    // cachedChapterCount already includes chapters found cached during selection,
                    // so completion is reached when the newly downloaded ones fill the remaining
                    // gap, or with the last picked chapter when a readable one had no cover.
                    if (cachedChapterCount == readableChapterCount || chapter == selectedChapters.get(selectedChapters.size() - 1)) {
                        EventBus.getDefault().post(new PictureCacheLoadEvent(1, 0, section, resourceId));
                        showLoadedToast();
                        finishIfCurrent(resourceId);
                    } else {
                        // Example: with 3 readable chapters, 1 cached before the download and the
                        // first new one downloaded, cachedChapterCount is 2 and progress becomes
                        // 200 / 3 = 66.
                        progress = (int) (((float) (cachedChapterCount * 100)) / readableChapterCount);
                    }
                } else {
                    failDownload(resourceId, null);
                    return;
                }
            }
            return;
        }
        // Nothing was picked for download. The request succeeds if selection found cached
        // chapters, and fails otherwise, such as when the readable chapters had no covers.
        if (this.cachedChapterCount > 0) {
            EventBus.getDefault().post(new PictureCacheLoadEvent(1, 0, section, resourceId));
            showLoadedToast();
            finishIfCurrent(resourceId);
        } else {
            failDownload(resourceId, null);
        }
    }

    /**
     * Checks only the first chapter's detail status. Status 0 allows the download. A null result
     * or any other status blocks it, and 11002 also opens OfflineTipActivity.
     */
    public final boolean canDownloadChapters(long resourceId, List<ChapterItem> chapterItems) {
        DataResult<ChapterDetail> result = ServerFactory.getResourceServer()
                .getChapterDetailData(
                        resourceId,
                        chapterItems.get(0).id,
                        1,
                        273
                );
        if (result == null) {
            return false;
        }
        int status = result.getStatus();
        if (status == 0) {
            return true;
        }
        if (status == 11002) {
            ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
            parameterValue.setTargetClass(OfflineTipActivity.class);
            parameterValue.start(MainApplication.getInstance());
        }
        return false;
    }

    /**
     * Scans from the requested section until three chapters with covers are picked or the list
     * ends. Section 4 starts at index 3; section 0 or -1 starts at index 0. Both counters restart
     * here, so they cover only this scan.
     */
    public final List<ChapterDetailItem> selectChaptersToDownload(long resourceId, List<ChapterItem> chapterItems) {
        if (chapterItems == null || chapterItems.size() <= 0) {
            return null;
        }
        cachedChapterCount = 0;
        readableChapterCount = 0;
        int maxChapterCount = 3;
        int chapterSize = chapterItems.size();
        int startIndex = this.section > 0 ? this.section - 1 : 0;
        ArrayList<ChapterDetailItem> selectedChapters = new ArrayList<>(maxChapterCount);
        collectChapters(resourceId, chapterItems, selectedChapters, maxChapterCount, startIndex, chapterSize);
        // If nothing from the section onward was readable, the scan runs again from the first
        // chapter. The earlier range adds nothing to the counts, because none of its chapters were
        // readable.
        if (readableChapterCount < 1) {
            collectChapters(resourceId, chapterItems, selectedChapters, maxChapterCount, 0, chapterSize);
        }
        return selectedChapters;
    }

    public final void collectChapters(
            long resourceId,
            List<ChapterItem> chapterItems,
            ArrayList<ChapterDetailItem> selectedChapters,
            int maxChapterCount,
            int startIndex,
            int chapterSize) {
        // The limit counts only chapters picked for download. Cached chapters are counted but
        // don't fill it, so with the first two readable chapters cached, the scan continues until
        // three uncached chapters with covers are found.
        for (int index = startIndex; index < chapterSize && selectedChapters.size() < maxChapterCount; index++) {
            ChapterItem chapterItem = chapterItems.get(index);
            if (chapterItem.canRead()) {
                readableChapterCount++;
                if (isChapterDownloaded(resourceId, chapterItem.id, chapterItem.lastModifyTime)) {
                    cachedChapterCount++;
                    continue;
                }

                ChapterDetailItem detailItem = fetchChapterDetail(resourceId, chapterItem);
                // A readable chapter whose detail has no cover raises readableChapterCount without
                // being picked, so cachedChapterCount can stay below it.
                if (detailItem != null && detailItem.cover != null && !detailItem.cover.isEmpty()) {
                    selectedChapters.add(detailItem);
                }
            }
        }
    }

    /**
     * A chapter counts as cached only when its picture record exists, its cover file is present
     * and the record's last-modify value equals the chapter's. A changed lastModifyTime forces a
     * new download.
     */
    public final boolean isChapterDownloaded(long resourceId, long chapterId, long lastModifyTime) {
        DownloadPictureItem pictureItem = DownloadPictureDatabaseHelper.getPicture(chapterId);
        if (pictureItem == null) {
            return false;
        }
        return HbDownloadHelper.isCoverCached(resourceId, chapterId)
                && pictureItem.getLastModify() == lastModifyTime;
    }

    public final ChapterDetailItem fetchChapterDetail(long resourceId, ChapterItem chapterItem) {
        if (chapterItem == null) {
            return null;
        }
        // payType is 1 when the chapter's strategy is a pay strategy, otherwise 0.
        int payType = ResStrategyHelper.isPayStrategy(chapterItem.strategy) ? 1 : 0;
        ChapterDetailItem detailItem = ServerFactory.getResourceServer()
                .getChapterDetail2(
                        resourceId,
                        chapterItem.id,
                        1,
                        273
                );
        // A null response from the blocking detail call becomes an empty item, so the list's
        // metadata can still be attached. collectChapters keeps the item only if it has covers.
        if (detailItem == null) {
            detailItem = new ChapterDetailItem();
        }
        detailItem.lastModifyTime = chapterItem.lastModifyTime;
        detailItem.payType = payType;
        return detailItem;
    }

    /**
     * Downloads one cover per chapter into the resource's cover folder, named by chapter id, and
     * uses the second cover when there is more than one. The URL is decrypted with decryptKey, and
     * any exception, including a decrypt error, counts as a failure. On success the picture record
     * is saved with the chapter's lastModifyTime, which isChapterDownloaded compares later, and a
     * download-count statistic is recorded.
     */
    @NonNull
    public final boolean downloadChapterPictures(final long resourceId, ChapterDetailItem detailItem) {
        List<ChapterDetailItem.Cover> covers = detailItem.cover;
        if (covers == null || covers.isEmpty()) {
            return false;
        }
        String downloadUrl = covers.get(0).url;
        if (covers.size() > 1) {
            downloadUrl = covers.get(1).url;
        }
        boolean downloadSuccess;
        try {
            downloadSuccess = HbDownloadHelper.downloadToCache(
                    DESUtil.decrypt(downloadUrl, this.decryptKey),
                    HbDownloadHelper.getCoverDir(resourceId),
                    detailItem.id,
                    new HbDownloadHelper.OnDownloadingCallback() {
                        // Bytes received so far for this cover. The callback reports increments,
                        // not running totals.
                        public int downloaded = 0;

                        @Override
                        public void onProgress(int increase, int totalSize) {
                            downloaded += increase;
                            if (totalSize > 0 && readableChapterCount > 0) {
                                // Scales this cover to a 1 / readableChapterCount share of the
                                // bar. Example: 500 of 1000 bytes with 3 readable chapters gives
                                // 16, which is posted as progress + 16.
                                int chapterProgress = (int)(downloaded / (float) totalSize * 100 / readableChapterCount);
                                reportProgressThrottled(progress + chapterProgress, resourceId);
                            }
                        }
                    }
            );
        } catch (Exception exception) {
            exception.printStackTrace();
            downloadSuccess = false;
        }
        if (downloadSuccess) {
            DownloadPictureDatabaseHelper.updatePicture(
                    DataConvertHelper.toPictureItem(
                            resourceId,
                            0,
                            detailItem
                    )
            );
            StatisticsManager.getInstance().recordCustomEvent(
                    new EventParam(
                            "event_download_count",
                            4,
                            String.valueOf(detailItem.id)
                    )
            );
        }
        return downloadSuccess;
    }

    /**
     * Drops updates that arrive within 50 ms of the last post, so chunk-level callbacks don't
     * flood the EventBus. Completion is posted separately as code 1 by the callers that finish.
     */
    public final void reportProgressThrottled(int progress, long resourceId) {
        if (System.currentTimeMillis() - this.lastProgressTime < 50L) {
            return;
        }
        this.lastProgressTime = System.currentTimeMillis();
        EventBus.getDefault().post(new PictureCacheLoadEvent(0, progress, resourceId));
    }

    /**
     * Archive mode. It reuses the stored item for the resource's mission id, so bytes already
     * downloaded count toward the storage check. Otherwise it builds a new item with the
     * pre-download flag and the app version name.
     */
    public final void downloadResource(final long resourceId, ResourceDetailSet detailSet) {
        if (detailSet == null) {
            return;
        }
        ResourceDetail resourceDetail = detailSet.getResourceDetail();
        if (resourceDetail == null) {
            return;
        }
        this.resourceName = resourceDetail.name;
        DownloadItem downloadItem = DownloadDatabaseHelper.findItem(DownloadUtils.buildMissionId(resourceDetail.id));
        if (downloadItem == null) {
            downloadItem = DataConvertHelper.toDownloadItem(resourceDetail);
            downloadItem.setIsPreDownload(this.preDownload);
            downloadItem.setCocosVersion(Cfg.getVersionName());
        }
        this.downloadItem = downloadItem;
        // Only the missing bytes must fit. Example: a 300 MB archive with 100 MB already
        // downloaded asks for 200 MB.
        if (!hasEnoughStorage(resourceId, downloadItem.getTotalLength() - downloadItem.getDownloadSize())) {
            failDownload(resourceId, null);
            return;
        }
        prepareDownloadItem(resourceId, downloadItem);
    }

    public final boolean hasEnoughStorage(long resourceId, long totalSize) {
        long notEnoughSize = totalSize - Utils.getAvailableSdcardSize();
        // The shortfall is compared with zero, so this fails whenever the request is more than
        // the free space. With 100 MB free, a 150 MB request leaves a 50 MB shortfall and fails.
        if (notEnoughSize > 0) {
            // The shortfall is divided by 1048576 and rounded down to two decimals, so a shortfall
            // of 52428800 bytes prints as 50.
            String gb = Utils.formatFloat(
                    notEnoughSize / 1048576.0f,
                    RoundingMode.DOWN,
                    "#.##");
            // Code 5 carries the formatted message for listeners to show.
            EventBus.getDefault().post(new PictureCacheLoadEvent(5, resourceId, getString(R.string.space_non_enough_dialog_msg, gb)));
            return false;
        }
        return true;
    }

    /**
     * Makes a blocking request for the resource's file info. It then fills the item with the
     * decrypted URL, MD5, create time as last-modify, file size and version, queues it with the
     * download manager and starts watching its events.
     */
    public void prepareDownloadItem(final long resourceId, final DownloadItem downloadItem) {
        if (downloadItem == null) {
            return;
        }
        DataResult<InteractionFile> result = ServerFactory.getResourceServer().getInteractionFile(downloadItem.getEntityId());
        // Checked after the blocking call, because a new start request may have replaced
        // resourceId in the meantime.
        if (this.resourceId != resourceId) {
            return;
        }
        if (result == null) {
            failDownload(resourceId, null);
            return;
        }
        int status = result.getStatus();
        // Every non-zero status fails the request. 10011 also shows a toast, 10012 also posts code
        // 4, and 11002 also opens OfflineTipActivity.
        if (status == 10011) {
            ToastUtil.showCustomToast("找不到资源");
            failDownload(resourceId, null);
            return;
        }
        if (status == 10012) {
            EventBus.getDefault().post(new PictureCacheLoadEvent(4, resourceId));
            failDownload(resourceId, null);
            return;
        }
        if (status != 0) {
            if (status == 11002) {
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                parameterValue.setTargetClass(OfflineTipActivity.class);
                parameterValue.start(MainApplication.getInstance());
            }
            failDownload(resourceId, null);
            return;
        }
        InteractionFile interactionFile = result.getData();
        if (interactionFile == null || interactionFile.getFileInfo() == null) {
            return;
        }
        try {
            InteractionFile.FileInfoBean fileInfo = interactionFile.getFileInfo();
            // The file path is decrypted with a key read from Utils at this point, not with the
            // cached decryptKey.
            downloadItem.setUrl(DESUtil.decrypt(fileInfo.getFilePath(), Utils.getEncryptedKey()));
            downloadItem.setFileMd5(fileInfo.getFileMd5());
            downloadItem.setLastModify(String.valueOf(fileInfo.getCreateTime()));
            downloadItem.setTotalLength(fileInfo.getFileSize());
            downloadItem.setCocosVersion(Cfg.getVersionName());
            DownloadManager
                    .getInstance(PictureCacheLoadService.this)
                    .addDownload(downloadItem)
                    .subscribe();
            // Events are matched by the mission id built from resourceId.
            observeDownloadProgress(resourceId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Passes events for this mission to handleDownloadEvent while the resource is current. A
     * stream error fails the request with its throwable, so an RxThrowableException status can
     * choose the message.
     */
    public final void observeDownloadProgress(final long resourceId) {
        disposables.add(
                DownloadManager.getInstance(this)
                        .observeEvents(DownloadUtils.buildMissionId(resourceId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(new DisposableObserver<DownloadEvent>() {
                            @Override
                            public void onNext(DownloadEvent downloadEvent) {
                                if (resourceId != PictureCacheLoadService.this.resourceId) {
                                    return;
                                }
                                DownloadProgress progress = downloadEvent.getDownloadProgress();
                                handleDownloadEvent(resourceId, downloadEvent.getFlag(), progress);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (resourceId != PictureCacheLoadService.this.resourceId) {
                                    return;
                                }
                                failDownload(resourceId, e);
                            }

                            @Override
                            public void onComplete() {
                            }
                        }));
    }

    public final void handleDownloadEvent(long resourceId, int downloadStatus, DownloadProgress progress) {
        // Percentage of the archive received. Example: 30 of 200 bytes gives 15.
        int currentProgress = (int) (progress.getDownloadedSize() * 100F / progress.getTotalSize());
        switch (downloadStatus) {
            case 0:
            case 1:
            case 2:
                // Flags 0 to 2 post only a higher value below 100, so posted values only rise and
                // 100 is left for flag 5.
                if (currentProgress < 100 && currentProgress > this.progress) {
                    this.progress = currentProgress;
                    EventBus.getDefault().post(new PictureCacheLoadEvent(0, this.progress, resourceId));
                }
                break;
            // Flag 5 posts 100 and unpacks on io. Every other flag fails the request.
            case 5:
                EventBus.getDefault().post(new PictureCacheLoadEvent(0, 100, resourceId));
                unpackResource(resourceId);
                break;
            default:
                failDownload(resourceId, null);
                break;
        }
    }

    /**
     * Posts code 3, then unzips on io. The archive must exist and match its MD5. The unzip folder
     * is cleared first so old files can't remain. Success also needs a valid resource folder and
     * the resource still current. It then posts code 1 with the folder path and a
     * DeepLinkFinishEvent, deletes the archive and finishes. Unzip exceptions fall through to the
     * failure branch.
     */
    public final void unpackResource(final long resourceId) {
        EventBus.getDefault().post(new PictureCacheLoadEvent(3, resourceId));
        Single.create(new SingleOnSubscribe<File[]>() {
                    @Override
                    public void subscribe(SingleEmitter<File[]> emitter) throws Exception {
                        // If no item is held, the stored item for this resource's mission id is
                        // used.
                        if (downloadItem == null) {
                            downloadItem = DownloadDatabaseHelper.findItem(DownloadUtils.buildMissionId(resourceId));
                        }
                        if (downloadItem != null) {
                            File file = DownloadUtils.getDownloadFile(downloadItem);
                            if (file.exists() && isFileMd5Valid(downloadItem.getFileMd5(), file)) {
                                File unPackFile = DownloadUtils.getUnzipDir(downloadItem);
                                FileUtil.clearDir(unPackFile.getAbsolutePath());
                                try {
                                    LogUtil.logDebug("unpack===" + "开始解压：" + resourceId + "====mResourceId：" + PictureCacheLoadService.this.resourceId);
                                    ZipUtil.unpack(file, unPackFile);
                                    if (InteractionJumpHelper.isValidResourceDir(unPackFile) && PictureCacheLoadService.this.resourceId == resourceId) {
                                        EventBus.getDefault().post(new PictureCacheLoadEvent(1, 1, section, resourceId, unPackFile.getAbsolutePath()));
                                        EventBus.getDefault().post(new DeepLinkFinishEvent());
                                        showLoadedToast();
                                        FileUtil.deleteFile(file.getAbsolutePath());
                                        finishIfCurrent(resourceId);
                                        return;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }// 解压失败。
                        // Only the current resource reports the failure.
                        if (PictureCacheLoadService.this.resourceId == resourceId) {
                            LogUtil.logDebug("unpack===" + "切换绘本下载。" + "下载中的ResourceId：" + resourceId + "====要切换为：" + PictureCacheLoadService.this.resourceId);
                            boolean hasSpace = false;
                            if (downloadItem != null) {
                                // The failure is retryable only if storage holds twice the archive
                                // size; for an 80 MB archive that is 160 MB. Otherwise
                                // hasEnoughStorage has already posted code 5, and the failure
                                // carries no message.
                                hasSpace = hasEnoughStorage(resourceId, 2 * downloadItem.getTotalLength());
                            }
                            notifyDownloadFailed(hasSpace, resourceId, null, null);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * A retryable failure with the default message, refined from the throwable when there is one.
     */
    public final void failDownload(long resourceId, Throwable throwable) {
        notifyDownloadFailed(true, resourceId, null, throwable);
    }

    public final void notifyDownloadFailed(boolean canRetry, long resourceId, String errorMessage, Throwable throwable) {
        // Retryable failures without a message get a default text, which ErrorCodeHelper replaces
        // for an RxThrowableException's status. Non-retryable failures keep a null message.
        if (canRetry && TextUtils.isEmpty(errorMessage)) {
            errorMessage = "下载失败";
            if (throwable instanceof RxThrowableException) {
                RxThrowableException ex = (RxThrowableException) throwable;
                errorMessage = ErrorCodeHelper.getInstance().getErrorMessage(ex.getStatus(), errorMessage);
            }
        }
        EventBus.getDefault().post(new PictureCacheLoadEvent(2, resourceId, errorMessage));
        // The held item, if any, goes through updateItem(missionId, true) before the service
        // finishes.
        if (this.downloadItem != null) {
            DownloadManager.getInstance(this)
                    .updateItem(this.downloadItem.getMissionId(), true)
                    .subscribe();
        }
        finishIfCurrent(resourceId);
    }

    /**
     * Only the current resource may stop the service, so late events from an older request can't
     * end a newer one.
     */
    public final void finishIfCurrent(long resourceId) {
        if (this.resourceId != resourceId) {
            return;
        }
        // The snapshot items are re-added as one batch and then cleared, so a second call doesn't
        // add them again.
        if (downloadItems.size() > 0) {
            DownloadManager.getInstance(PictureCacheLoadService.this).
                    addDownloads(new ArrayList<>(downloadItems.values()))
                    .subscribe();
            downloadItems.clear();
        }
        stopSelf();
    }

    /**
     * An empty or null expected MD5 counts as a match; otherwise the file's MD5 must equal it
     * exactly.
     */
    public final boolean isFileMd5Valid(String md5, File file) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        String fileMd5 = Utils.getFileMd5(file);
        return TextUtils.equals(md5, fileMd5);
    }

    /**
     * Shows the loaded toast with the resource name only for starts from the detail screen with a
     * known name, and not while ResourceDetailActivity is on top.
     */
    public final void showLoadedToast() {
        if (!this.isFromResourceDetail || TextUtils.isEmpty(this.resourceName)) {
            return;
        }
        if (AppRunningUtil.isTopActivity(PictureCacheLoadService.this, ResourceDetailActivity.class.getCanonicalName())) {
            return;
        }
        // Toasts must be shown on the main thread
        if (Thread.currentThread().getId() == MainApplication.getInstance().getMainLooper().getThread().getId()) {
            ToastUtil.showCustomToast(getResources().getString(R.string.detail_loaded_tip, this.resourceName));
        } else {
            // Most callers run on io threads, so the toast is scheduled on the main-thread
            // scheduler.
            Single.create(new SingleOnSubscribe<Object>() {
                        @Override
                        public void subscribe(SingleEmitter<Object> e) throws Exception {
                            ToastUtil.showCustomToast(getResources().getString(R.string.detail_loaded_tip, resourceName));
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * Called at the start of each flow. selectChaptersToDownload resets the two chapter counts
     * again before scanning.
     */
    public final void resetCounters() {
        this.cachedChapterCount = 0;
        this.readableChapterCount = 0;
        this.progress = 0;
    }
}
