/*
 * Caches the cover image and audio files of up to three uncached readable chapters of one
 * resource, and reports progress and outcome as PictureCacheLoadEvent posts on EventBus. start
 * builds the service intent, applyIntent takes the intent's options when the entity changes, and
 * beginLoad chains the asynchronous detail and chapter-list requests into downloadChapters. From
 * there the work is synchronous. It checks availability on the first chapter, then filterChapters
 * picks the chapter window and sets the shared completedCount and totalCount, then each chapter's
 * cover and audio download moves progressPercent forward. Every failure in the chain goes through
 * reportFailure, which posts a type 2 event and ends the load.
 */
package com.evronia.yayagushi.module.detail.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zensaria.lib.arms.utils.DESUtil;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.event.PictureCacheLoadEvent;
import com.evronia.yayagushi.mediaplayer.OfflineTipActivity;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.ChapterDetail;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StaticCacheLoadService extends PictureCacheLoadService {

    /**
     * Readable chapters in the current window that are already cached or were downloaded in this
     * run; filterChapters resets it.
     */
    private int completedCount;
    /**
     * Readable chapters found in the current window, cached or not, including ones later dropped
     * for lacking a cover; it is the divisor for every percentage.
     */
    private int totalCount;
    /**
     * Percent reached by completed chapters; cover progress is added on top of it as a fraction of
     * one chapter's share.
     */
    private int progressPercent;
    /**
     * Time of the last posted progress event, used by reportProgress to throttle posts.
     */
    private long lastProgressTime;
    /**
     * Chapter position from the intent; a value of 0 or below means the window starts at the first
     * chapter.
     */
    private int startIndex;
    /**
     * Key used to decrypt cover URLs in downloadCover.
     */
    private String decryptKey;
    /**
     * Intent value that getResourceType maps to a server type code.
     */
    private int resourceType;
    /**
     * Download record from the intent; reportFailure updates it when it is present.
     */
    private DownloadItem downloadItem;
    /**
     * Holds the server subscriptions so onDestroy and loadDownloadItems can cancel them.
     */
    private CompositeDisposable disposables;

    /**
     * Builds the intent and starts the service from the application context. No
     * EXTRA_DOWNLOAD_ITEM is put here, so applyIntent reads null for downloadItem from intents
     * made by this method.
     */
    public static void start(boolean flag, int startIndex, int resourceType, long entityId) {
        Context context = MainApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, StaticCacheLoadService.class);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.putExtra(EXTRA_START_INDEX, startIndex);
        intent.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
        intent.putExtra(EXTRA_ENTITY_ID, entityId);
        intent.putExtra(EXTRA_COMMAND, 0);
        context.startService(intent);
    }

    @Override
    protected void initialize() {
        completedCount = 0;
        totalCount = 0;
        lastProgressTime = 0;
        currentId = -1;
        startIndex = 0;
        decryptKey = Utils.getEncryptedKey();
        resourceType = 0;
        disposables = new CompositeDisposable();
    }

    /**
     * Reads options only when the entity differs from currentId, so a repeated intent for the same
     * entity keeps the first startIndex and resourceType. A missing start index becomes -1, which
     * filterChapters treats like 0.
     */
    @Override
    protected void applyIntent(Intent intent, final long entityId) {
        if (entityId != currentId) {
            currentId = entityId;
            resourceType = intent.getIntExtra(EXTRA_RESOURCE_TYPE, 0);
            startIndex = intent.getIntExtra(EXTRA_START_INDEX, -1);
            downloadItem = (DownloadItem) intent.getSerializableExtra(EXTRA_DOWNLOAD_ITEM);
        }
    }

    /**
     * Counters are reset before the chain starts so progress from an earlier resource does not
     * leak into the new percentages.
     */
    @Override
    protected void beginLoad(final long resourceId) {
        super.beginLoad(resourceId);
        resetCounters();
        fetchResourceDetail(resourceId);
    }

    private void resetCounters() {
        completedCount = 0;
        totalCount = 0;
        progressPercent = 0;
    }

    /**
     * Rebuilds downloadItemMap from the manager's list, keyed by entity id. The entry for
     * resourceId is removed first, so it reappears only if the manager still lists it.
     */
    @Override
    protected void loadDownloadItems(final long resourceId) {
        DownloadManager.getInstance(this).getDownloadItems().subscribe(new Consumer<List<DownloadItem>>() {
            @Override
            public void accept(List<DownloadItem> downloadItems) throws Exception {
                downloadItemMap.remove(resourceId);
                if (downloadItems != null && !downloadItems.isEmpty()) {
                    for (DownloadItem obtainDownloadItem : downloadItems) {
                        downloadItemMap.put(obtainDownloadItem.getEntityId(), obtainDownloadItem);
                    }
                }
            }
        });
        // clear() disposes every subscription added so far by fetchResourceDetail and
        // fetchChapterList, but leaves the container usable for later additions.
        if (disposables != null)
            disposables.clear();
    }

    private void fetchResourceDetail(final long resourceId) {
        LogUtil.log("getResourceDetail");
        // Runs on the io scheduler; success goes to downloadResource and any error goes to
        // reportFailure with the query-failed tip.
        disposables.add(ServerFactory.getResourceServer().getResourceDetailSet(273, resourceId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResourceDetailSet>() {
                    @Override
                    public void accept(ResourceDetailSet resourceDetailSet) throws Exception {
                        downloadResource(resourceId, resourceDetailSet);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        reportFailure(resourceId, getString(R.string.resource_detail_query_failed_tip));
                    }
                }));
    }

    /**
     * Shared failure exit: posts a type 2 event with the tip, updates the intent's download record
     * when there is one, then calls finishLoad.
     */
    private void reportFailure(long resourceId, String tip) {
        EventBus.getDefault().post(new PictureCacheLoadEvent(2, resourceId, tip));
        if (downloadItem != null) {
            DownloadManager.getInstance(this).updateItem(downloadItem.getMissionId(), true).subscribe();
        }
        finishLoad(resourceId);
    }

    /**
     * A null set or a null detail counts as a query failure, like a network error.
     */
    private void downloadResource(final long resourceId, final ResourceDetailSet resourceDetailSet) {
        LogUtil.log("download");
        if (resourceDetailSet != null && resourceDetailSet.getResourceDetail() != null) {
            final ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
            fetchChapterList(resourceId, resourceDetail, resourceDetail.sortType, getResourceType());
        } else {
            reportFailure(resourceId, getString(R.string.resource_detail_query_failed_tip));
        }
    }

    private void fetchChapterList(final long resourceId, final ResourceDetail resourceDetail, int sortType, int resType) {
        LogUtil.log("getChapterList");
        // Requests only page 1 with 200 items, so chapters beyond the first 200 are never
        // considered. An empty or null list is reported as a failure.
        disposables.add(ServerFactory.getResourceServer().getChapterItems(resType, resourceDetail.id, sortType, 1, 200)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<ChapterItem>>() {
                    @Override
                    public void accept(List<ChapterItem> chapterItems) throws Exception {
                        if (chapterItems != null && !chapterItems.isEmpty()) {
                            downloadChapters(resourceDetail.isMultilingual(), resourceDetail.isDefaultChinese(), resourceId, chapterItems);
                        } else {
                            reportFailure(resourceId, getString(R.string.resource_detail_query_failed_tip));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        reportFailure(resourceId, getString(R.string.resource_detail_query_failed_tip));
                    }
                }));
    }

    /**
     * Resource type 2 maps to 256; every other value, including the default 0, maps to 273.
     */
    private int getResourceType() {
        return resourceType == 2 ? 256 : 273;
    }

    /********************************************************
     * 核心部分
     ********************************************************/

    private void downloadChapters(final boolean isMultilingual, final boolean isDefaultChinese, final long resourceId, List<ChapterItem> chapterItems) {
        // Called from the chapter-list subscriber, which has no observeOn, so the blocking server,
        // database and file calls below stay off the main thread. Outcomes are as follows. If no
        // readable chapter is found, it posts a type 6 event. If the window has chapters to fetch,
        // it downloads them in order and stops at the first failure. If everything in the window
        // was already cached, it posts a type 1 event. Otherwise it fails.
        LogUtil.log("开始执行静态绘本的下载");
        //判断该资源是否可以下载
        if (checkResourceAvailable(resourceId, chapterItems)) {
            LogUtil.log("开始执行filterChapter方法");
            final List<ChapterDetailItem> filterChapters = filterChapters(resourceId, chapterItems);
            if (this.totalCount < 1) {
                EventBus.getDefault().post(new PictureCacheLoadEvent(6, resourceId));
            } else if (!CollectionsUtil.isEmpty(filterChapters)) {
                for (ChapterDetailItem chapterDetailItem : filterChapters) {
                    // The cover is fetched first, and the audio only if the cover succeeds; each
                    // success counts one more completed chapter.
                    if (downloadCover(resourceId, chapterDetailItem) && downloadAudio(isMultilingual, isDefaultChinese, resourceId, chapterDetailItem)) {
                        this.completedCount++;
                        // The last chosen chapter also completes the load, since a chapter without a
                        // cover stays counted in totalCount but is never downloaded.
                        if (this.completedCount == this.totalCount || chapterDetailItem == filterChapters.get(filterChapters.size() - 1)) {
                            EventBus.getDefault().post(new PictureCacheLoadEvent(1, 0, this.startIndex, resourceId));
                            finishLoad(resourceId);
                        } else {
                            // Example: totalCount 5 with 2 cached chapters; after the first
                            // download completedCount is 3, so progressPercent becomes 300/5 = 60.
                            this.progressPercent = (int) (((float) (completedCount * 100)) / this.totalCount);
                        }
                    } else {
                        reportFailure(resourceId, "下载失败");
                        return;
                    }
                }
            } else if (this.completedCount > 0) {
                // Everything readable in the window was already cached, so success is posted
                // without any download, and the service stops through stopSelf rather than
                // finishLoad.
                EventBus.getDefault().post(new PictureCacheLoadEvent(1, 0, this.startIndex, resourceId));
                stopSelf();
            } else {
                reportFailure(resourceId, "下载失败");
            }
        } else {
            reportFailure(resourceId, "资源不可下载");
        }
    }

    /**
     * Returns null only for an empty or null list; downloadChapters never passes one, because
     * fetchChapterList filters those out. The window starts at startIndex - 1, so startIndex 3
     * starts at position 2, and startIndex 0 or -1 starts at 0.
     */
    private List<ChapterDetailItem> filterChapters(long resourceId, List<ChapterItem> chapterItems) {
        List<ChapterDetailItem> arrayList = null;
        if (chapterItems != null && chapterItems.size() > 0) {
            this.completedCount = 0;
            this.totalCount = 0;
            int i;
            int size = chapterItems.size();
            if (this.startIndex > 0) {
                i = this.startIndex - 1;
            } else {
                i = 0;
            }
            arrayList = new ArrayList<>(3);
            collectChapters(resourceId, chapterItems, arrayList, 3, i, size);
            // nothing readable after the start index, retry from the first chapter
            if (this.totalCount < 1) {
                // Nothing was added in the first pass, because additions happen only for readable
                // chapters, so the retry fills an empty list.
                collectChapters(resourceId, chapterItems, arrayList, 3, 0, size);
            }
        }
        return arrayList;
    }

    /**
     * The limit counts only chapters added to result, so cached chapters do not use it up.
     * Example: from 4, chapters 4 and 5 cached and 6 to 8 not cached gives totalCount 5,
     * completedCount 2 and three results.
     */
    private void collectChapters(long resourceId, List<ChapterItem> chapterItems, List<ChapterDetailItem> result, int maxCount, int from, int to) {
        while (from < to && result.size() < maxCount) {
            ChapterItem chapterItem = chapterItems.get(from);
            if (chapterItem.canRead()) {
                this.totalCount++;
                if (isDownloaded(resourceId, chapterItem.id, chapterItem.lastModifyTime)) {
                    this.completedCount++;
                } else {
                    ChapterDetailItem fetchChapterDetail = fetchChapterDetail(resourceId, chapterItem);
                    // A readable chapter whose detail has no cover is still counted in totalCount
                    // but is never downloaded.
                    if (fetchChapterDetail != null && fetchChapterDetail.cover != null && !fetchChapterDetail.cover.isEmpty()) {
                        result.add(fetchChapterDetail);
                    }
                }
            }
            from++;
        }
    }

    //下载封面
    private boolean downloadCover(final long ebookId, ChapterDetailItem chapterDetailItem) {
        // The first cover entry is taken as the original, and the second, when present, is the one
        // downloaded; with a single entry the original is used.
        if (chapterDetailItem.cover == null || chapterDetailItem.cover.isEmpty()) {
            return false;
        }
        String originalPath = chapterDetailItem.cover.get(0).url;
        String mediumPath = chapterDetailItem.cover.size() > 1 ? chapterDetailItem.cover.get(1).url : originalPath;

        try {
            return HbDownloadHelper.downloadToCache(DESUtil.decrypt(mediumPath, this.decryptKey),
                    HbDownloadHelper.getCoverDir(ebookId),
                    chapterDetailItem.id,
                    new HbDownloadHelper.OnDownloadingCallback() {
                        private int downloadedBytes = 0;

                        @Override
                        public void onDownloading(int size, int totalSize) {
                            // Sizes arrive as increments, so they are added up to get the bytes
                            // received for this cover.
                            this.downloadedBytes += size;
                            if (totalSize > 0 && StaticCacheLoadService.this.totalCount > 0) {
                                // The cover's progress fills one chapter's share of 100. Example:
                                // progressPercent 60, totalCount 5, half the bytes received gives
                                // 60 + 50/5 = 70.
                                StaticCacheLoadService.this.reportProgress(StaticCacheLoadService.this.progressPercent +
                                                ((int) (((((float) this.downloadedBytes) / ((float) totalSize)) * ((float) 100)) /
                                                        ((float) StaticCacheLoadService.this.totalCount))),
                                        ebookId);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when every required audio file exists or was downloaded. In that case it
     * records the chapter in the picture database, which isDownloaded reads later, and counts a
     * download event.
     */
    private boolean downloadAudio(boolean isMultilingual, boolean isDefaultChinese, long resourceId, ChapterDetailItem chapterDetailItem) {
        boolean b = false;
        boolean audioIsNull = TextUtils.isEmpty(chapterDetailItem.audioPath);
        boolean engAudioIsNull = TextUtils.isEmpty(chapterDetailItem.englishAudioPath);
        // Multilingual chapters need both audio paths. Both downloads are attempted even if the
        // Chinese one fails.
        if (isMultilingual) {
            if (audioIsNull || engAudioIsNull) {
                b = false;
            } else {
                String audioZh = HbDownloadHelper.encryptId(chapterDetailItem.id);
                String audioEn = HbDownloadHelper.getEncryptedKey(chapterDetailItem.id);
                boolean zhDownloaded = downloadFile(resourceId, audioZh, chapterDetailItem.audioPath);
                boolean enDownloaded = downloadFile(resourceId, audioEn, chapterDetailItem.englishAudioPath);
                if (zhDownloaded && enDownloaded) {
                    b = true;
                }
            }
        } else if (isDefaultChinese && !audioIsNull) {
            // A default-Chinese chapter with no Chinese audio falls through every branch and
            // fails; it does not fall back to English.
            String audioZh = HbDownloadHelper.encryptId(chapterDetailItem.id);
            b = downloadFile(resourceId, audioZh, chapterDetailItem.audioPath);
        } else if (!(isDefaultChinese || engAudioIsNull)) {
            String audioEn = HbDownloadHelper.getEncryptedKey(chapterDetailItem.id);
            b = downloadFile(resourceId, audioEn, chapterDetailItem.englishAudioPath);
        }
        if (b) {
            DownloadPictureDatabaseHelper.updatePicture(DataConvertHelper.toPictureItem(resourceId, 0, chapterDetailItem));
            StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_download_count", 4, String.valueOf(chapterDetailItem.id)));
        }
        return b;
    }

    /**
     * A file that already exists in the audio directory counts as success without a download.
     */
    private boolean downloadFile(long resourceId, String fileName, String url) {
        boolean z = true;
        File audioFile = new File(HbDownloadHelper.getAudioDir(resourceId) + fileName);
        if (!audioFile.exists()) {
            z = HbDownloadHelper.downloadFile(url, HbDownloadHelper.getAudioDir(resourceId), fileName);
        }
        return z;
    }

    private void reportProgress(final int progress, final long resourceId) {
        // Posts at most one progress event per 50 ms; skipped updates are dropped, not queued.
        if (System.currentTimeMillis() - StaticCacheLoadService.this.lastProgressTime < 50) {
            return;
        }
        lastProgressTime = System.currentTimeMillis();
        EventBus.getDefault().post(new PictureCacheLoadEvent(0, progress, resourceId));
    }

    //获取章节的详情
    private ChapterDetailItem fetchChapterDetail(final long resourceId, ChapterItem chapterItem) {
        // Makes a synchronous server call. A null response becomes an empty item, which
        // collectChapters keeps only if it has cover entries.
        if (chapterItem != null) {
            boolean isVip = false;
            if (ResStrategyHelper.isPayStrategy(chapterItem.strategy)) {
                isVip = true;
            }

            ChapterDetailItem chapterDetailItem = ServerFactory.getResourceServer().getChapterDetail2(resourceId, chapterItem.id, 1, 273);
            if (chapterDetailItem == null) {
                chapterDetailItem = new ChapterDetailItem();
            }
            // The list's modify time is copied onto the detail so the saved database record can be
            // compared by isDownloaded on later runs.
            chapterDetailItem.lastModifyTime = chapterItem.lastModifyTime;
            chapterDetailItem.payType = isVip ? 1 : 0;
            return chapterDetailItem;
        }
        return null;
    }

    //判断是否已经下载
    private boolean isDownloaded(long resourceId, long chapterId, long lastModifyTime) {
        // A chapter counts as cached only if it has a database record, its cover is on disk, and
        // its stored modify time matches the list's; a changed chapter is downloaded again.
        DownloadPictureItem item = DownloadPictureDatabaseHelper.getPicture(chapterId);
        return item != null && HbDownloadHelper.isCoverCached(resourceId, chapterId) && item.getLastModify() == lastModifyTime;
    }

    //判断资源下载是否可用
    private boolean checkResourceAvailable(long resourceId, List<ChapterItem> chapterItems) {
        LogUtil.log("获取资源详情getChapterDetail");
        // Only the first chapter is probed; its status decides availability for the whole
        // resource.
        DataResult<ChapterDetail> chapterDetailDataResult = ServerFactory.getResourceServer().getChapterDetailData(resourceId, chapterItems.get(0).id, 1, 273);
        if (chapterDetailDataResult != null) {
            int status = chapterDetailDataResult.getStatus();
            // Status 0 allows the download. Status 11002 also opens OfflineTipActivity. A null
            // result or any other status blocks the download.
            if (status == 0) {
                return true;
            }
            if (status == 11002) {
                JumpUtils.getInstance().newParameterValue().setTargetClass(OfflineTipActivity.class).start(MainApplication.getInstance());
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any detail or chapter-list request still pending, so no callback runs
        // after the service is destroyed.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
