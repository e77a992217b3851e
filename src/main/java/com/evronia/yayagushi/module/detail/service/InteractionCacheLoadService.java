/*
 * Runs as a service that brings an interactive picture-book resource from a request to an unpacked
 * directory on disk. start packs the options into an Intent, readIntent copies them into fields,
 * and loadResource then picks a path: unzip an existing archive, resume a stored download, or
 * query the resource detail. The detail path reuses or builds a DownloadItem, checks free space,
 * fetches and decrypts the file URL, queues the download and follows its progress events until the
 * zip can be unpacked. Progress, completion and errors all reach listeners as EventBus posts, and
 * any failure ends in finishWithError, which stops the service. Every step shares the downloadItem
 * field and the CompositeDisposable.
 */
package com.evronia.yayagushi.module.detail.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zensaria.lib.arms.utils.DESUtil;
import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;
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
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.zeroturnaround.zip.ZipUtil;

public class InteractionCacheLoadService extends PictureCacheLoadService {

    /**
     * Holds every subscription made for the current resource so that onDestroy can cancel them
     * together; resetState replaces it for each new request.
     */
    private CompositeDisposable disposables;

    //上次发送进度事件的进度
    private int lastProgress;

    //事件的消息类型
    private int eventSubType;

    /**
     * Taken from the Intent (default 1) and written onto a DownloadItem only when that item is
     * newly built from the resource detail.
     */
    private int preDownloadFlag;
    /**
     * The item every later step works on: it may come from the Intent, from the download database,
     * or be newly converted. The unzip, resume and finishWithError steps read this field rather
     * than a parameter.
     */
    private DownloadItem downloadItem;

    /**
     * Posts the request to the application context, so callers need no Context of their own. The
     * load type is always 1, and the DownloadItem extra is added only when it is non-null.
     */
    public static void start(boolean runInBackground, int eventType, int preDownload, long resource, DownloadItem downloadItem) {
        Context context = MainApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, InteractionCacheLoadService.class);
        intent.putExtra(KEY_RUN_IN_BACKGROUND, runInBackground);
        intent.putExtra(KEY_EVENT_TYPE, eventType);
        intent.putExtra(KEY_LOAD_TYPE, 1);
        intent.putExtra(KEY_PRE_DOWNLOAD, preDownload);
        intent.putExtra(KEY_RESOURCE_ID, resource);
        if (downloadItem != null) {
            intent.putExtra(KEY_DOWNLOAD_ITEM, downloadItem);
        }
        context.startService(intent);
    }

    @Override
    protected void resetState() {
        resourceId = -1L;
        eventSubType = 0;
        preDownloadFlag = 1;
        //如果disposables重复使用，会导致后续的订阅无效的情况
        disposables = new CompositeDisposable();
    }

    @Override
    protected void readIntent(Intent intent, long newId) {
        // Fields are replaced only when a new id arrives, so a repeated start for the same id
        // keeps the flag and item read earlier.
        if (newId != resourceId) {
            resourceId = newId;
            preDownloadFlag = intent.getIntExtra(KEY_PRE_DOWNLOAD, 1);
            downloadItem = (DownloadItem) intent.getSerializableExtra(KEY_DOWNLOAD_ITEM);
        }
    }

    @Override
    protected void loadResource(final long id) {
        super.loadResource(id);
        // A stored item whose status is 5 is expected to have its zip on disk. If the zip is
        // there, it is unpacked without any network call; if it is gone, the item is updated and
        // the detail is fetched again. Every other case goes straight to the detail query.
        if (this.downloadItem != null && this.downloadItem.getStatus() == 5) {
            File zipFile = DownloadUtils.getDownloadFile(this.downloadItem);
            if (zipFile.exists()) {
                unzipInteraction(id, zipFile);
            } else {
                resumeDownload(id);
            }
        } else {
            fetchResourceDetail(id);
        }
    }

    @Override
    protected void pausePreviousDownload(final long resourceId) {
        //检查是否有其他的下载
        DownloadManager.getInstance(this).getDownloadItems().subscribe(new Consumer<List<DownloadItem>>() {
            @Override
            public void accept(List<DownloadItem> items) throws Exception {
                onDownloadList(items, resourceId);
            }
        });
    }

    /**
     * Rebuilds the inherited downloadItems map keyed by entity id. The entry for the requested id
     * is removed first, so it remains only if the current download list still contains that
     * resource.
     */
    private void onDownloadList(List<DownloadItem> items, long resValue) throws Exception {
        downloadItems.remove(resValue);
        if (items != null && !items.isEmpty()) {
            for (DownloadItem downloadItem : items) {
                downloadItems.put(downloadItem.getEntityId(), downloadItem);
            }
        }
        if (resourceId != resourceId) {
            LogUtil.log("暂停下载上一本互动绘本，资源id:" + resourceId);
        } else {
            LogUtil.log("没有要暂停下载互动绘本");
        }
    }

    /**
     * Calls updateItem with true for the stored mission and, only after that emits, re-queries the
     * detail so that the URL is fetched and verified again. The method requires downloadItem to be
     * non-null; its two callers only reach it after the field has been set.
     */
    private void resumeDownload(final long resourceId) {
        disposables.add(DownloadManager.getInstance(this).updateItem(downloadItem.getMissionId(), true).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                fetchResourceDetail(resourceId);
            }
        }));
    }

    private void fetchResourceDetail(final long resourceId) {
        // The request runs on the io scheduler and no observeOn is applied here. Both callbacks
        // therefore run off the calling thread, and they lead on to the blocking
        // getInteractionFile call in verifyDownloadUrl.
        disposables.add(ServerFactory.getResourceServer().getResourceDetailSet(273, resourceId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResourceDetailSet>() {
                    @Override
                    public void accept(ResourceDetailSet resourceDetailSet) throws Exception {
                        onResourceDetail(resourceDetailSet, resourceId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onQueryError(throwable, resourceId);
                    }
                }));
    }

    private void onResourceDetail(ResourceDetailSet resourceDetailSet, long resourceId) throws Exception {
        prepareDownloadItem(resourceId, resourceDetailSet);
    }

    private void onQueryError(Throwable throwable, long resourceId) throws Exception {
        finishWithError(resourceId, getString(R.string.resource_detail_query_failed_tip));
    }

    /**
     * When the set or its detail is null, the method returns without posting an event.
     */
    private void prepareDownloadItem(long resourceId, ResourceDetailSet resourceDetailSet) {
        if (resourceDetailSet != null) {
            ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
            if (resourceDetail != null) {
                DownloadItem newItem;
                // The mission id is built from the detail's id, so an item already recorded in the
                // database for that resource is reused with its progress. Only a freshly converted
                // item gets the pre-download flag and the current Cfg version name.
                String missionId = DownloadUtils.buildMissionId(resourceDetail.id);
                DownloadItem downloadItem = DownloadDatabaseHelper.findItem(missionId);
                if (downloadItem == null) {
                    newItem = DataConvertHelper.toDownloadItem(resourceDetail);
                    newItem.setIsPreDownload(preDownloadFlag);
                    newItem.setCocosVersion(Cfg.getVersionName());
                } else {
                    newItem = downloadItem;
                }
                this.downloadItem = newItem;

                // Only the part not yet downloaded must fit. For example, a total of 50,000,000
                // bytes with 20,000,000 already stored asks checkSpace for 30,000,000.
                long newItemSpace = newItem.getTotalLength() - newItem.getDownloadSize();
                if (checkSpace(resourceId, newItemSpace)) {
                    verifyDownloadUrl(resourceId, newItem);
                } else {
                    finishWithError(resourceId, "存储空间不足");
                }
            }
        }
    }


    private void verifyDownloadUrl(final long resourceId, final DownloadItem downloadItem) {
        // A synchronous call whose status code picks the outcome. Only 0 goes on to the download.
        // Each other code, and a null result, ends in finishWithError, some after extra work: an
        // event of type 4, a toast, or opening OfflineTipActivity.
        DataResult<InteractionFile> result = ServerFactory.getResourceServer().getInteractionFile(downloadItem.getEntityId());
        LogUtil.log("校验下载URL,资源id：" + resourceId + "，获取结果：" + result);
        if (result != null) {
            int code = result.getStatus();
            switch (code) {
                case 0:
                    applyDownloadInfo(resourceId, downloadItem, result);
                    break;
                case 10012:
                    EventBus.getDefault().post(new PictureCacheLoadEvent(4, resourceId));
                    finishWithError(resourceId, "请升级App");
                    break;
                case 11002:
                    JumpUtils.getInstance().newParameterValue().setTargetClass(OfflineTipActivity.class).start(MainApplication.getInstance());
                    finishWithError(resourceId, "资源已下线");
                    break;
                case 10011:
                    ToastUtil.showCustomToast("找不到资源");
                    finishWithError(resourceId, "找不到资源");
                    break;
                default:
                    finishWithError(resourceId, "获取互动绘本文件异常");
                    break;
            }
        } else {
            LogUtil.log("获取互动绘本文件异常");
            finishWithError(resourceId, "获取互动绘本文件异常");
        }

    }

    /**
     * The parameter is the same object that prepareDownloadItem stored in the downloadItem field,
     * so the values set here are the ones startDownload hands to DownloadManager. The total length
     * from the file info replaces the value that was used for the space check.
     */
    private void applyDownloadInfo(long resValue, DownloadItem downloadItem, DataResult<InteractionFile> result) {
        InteractionFile interactionFile = result.getData();
        if (interactionFile != null && interactionFile.getFileInfo() != null) {
            try {
                InteractionFile.FileInfoBean fileInfo = interactionFile.getFileInfo();
                String fileUrl = fileInfo.getFilePath();
                //解密URL
                String downloadUrl = DESUtil.decrypt(fileUrl, Utils.getEncryptedKey());
                downloadItem.setUrl(downloadUrl);
                downloadItem.setFileMd5(fileInfo.getFileMd5());
                downloadItem.setLastModify(String.valueOf(fileInfo.getCreateTime()));
                downloadItem.setTotalLength(fileInfo.getFileSize());
                downloadItem.setCocosVersion(Cfg.getVersionName());
                startDownload(resValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startDownload(final long resourceId) {
        LogUtil.log("开始执行下载,下载资源id:" + resourceId);
        // Progress is observed only after addDownload emits. If the add fails, the error path
        // posts a failure and stops the service.
        disposables.add(DownloadManager.getInstance(this).addDownload(downloadItem)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        observeDownloadProgress(resourceId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onDownloadError(throwable, resourceId);
                    }
                }));
    }

    private void onDownloadError(Throwable e, long resourceId) throws Exception {
        finishWithError(resourceId, "下载失败");
    }


    private void observeDownloadProgress(final long resId) {
        // The event stream is picked by a mission id rebuilt from the resource id, in the same way
        // prepareDownloadItem looked up the stored item.
        disposables.add(DownloadManager.getInstance(this)
                .observeEvents(DownloadUtils.buildMissionId(resId))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DownloadEvent>() {
                    @Override
                    public void accept(DownloadEvent downloadEvent) throws Exception {
                        onDownloadEvent(downloadEvent, resId);
                    }
                }));
    }

    private void onDownloadEvent(DownloadEvent downloadEvent, long resId) throws Exception {
        DownloadProgress progress = downloadEvent.getDownloadProgress();
        handleDownloadProgress(resId, downloadEvent.getFlag(), progress.getPercent());
    }

    private void handleDownloadProgress(long resValue, int state, int percent) {
        LogUtil.log("当前下载状态：" + state + ",当前下载的资源id：" + resValue + "，当前下载进度：" + percent);
        switch (state) {
            case 2:
                // The progress posts never go backwards and stop below 100. With lastProgress at
                // 40, a percent of 35 is dropped, 45 is posted and becomes the new floor, and 100
                // is left to the state 5 branch. States other than 2 and 5 are only logged.
                if (percent < 100 && percent >= lastProgress) {
                    lastProgress = percent;
                    EventBus.getDefault().post(new PictureCacheLoadEvent(0, percent, resValue));
                }
                break;
            case 5: {
                //传100表示100%
                EventBus.getDefault().post(new PictureCacheLoadEvent(0, 100, resValue));
                // The zip is located from the downloadItem field, not from the event, so that
                // field must still describe this resource when the download finishes.
                File zipFile = DownloadUtils.getDownloadFile(downloadItem);
                if (zipFile.exists()) {
                    unzipInteraction(resValue, zipFile);
                } else {
                    LogUtil.log("下载完后zip不存在");
                    finishWithError(resValue, "Zip文件不存在");
                }
                break;
            }
        }
    }

    /**
     * 发送解压中事件，校验MD5后解压互动绘本，成功后发送加载完成事件；<br>
     * 校验或解压失败时重新下载。<br>
     */
    @SuppressLint("CheckResult")
    private void unzipInteraction(final long resValue, final File zipFile) {
        // The type 3 event is posted on the caller's thread before any file work starts. The MD5
        // check and the unpacking then run on the io scheduler.
        EventBus.getDefault().post(new PictureCacheLoadEvent(3, resValue));
        disposables.add(Observable.create(new ObservableOnSubscribe<File[]>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<File[]> emitter) throws Exception {
                boolean checked = checkMd5(downloadItem.getFileMd5(), zipFile);
                if (checked) {
                    File targetFile = DownloadUtils.getUnzipDir(downloadItem);
                    FileUtil.prepareDirectory(targetFile.getAbsolutePath());
                    try {
                        LogUtil.log("开始解压互动绘本，资源id:" + resValue);
                        ZipUtil.unpack(zipFile, targetFile);
                        // The events for listeners and the deletion of the zip happen only when
                        // the unpacked directory passes isValidResourceDir. If the check fails,
                        // the zip is left in place.
                        boolean removeZip = InteractionJumpHelper.isValidResourceDir(targetFile);
                        if (removeZip) {
                            EventBus.getDefault().post(new PictureCacheLoadEvent(1, 1, eventSubType, resValue, targetFile.getAbsolutePath()));
                            EventBus.getDefault().post(new DeepLinkFinishEvent());
                            FileUtil.deleteFile(zipFile.getAbsolutePath());
                            emitter.onNext(new File[]{targetFile});
                            emitter.onComplete();
                        }
                    } catch (Exception ex) {
                        // A checksum mismatch and an unpack exception both surface as
                        // RxThrowableException, and onUnzipError reacts to either by downloading
                        // again.
                        emitter.onError(new RxThrowableException(-1000000, "互动绘本解压异常"));
                    }
                }else{
                    emitter.onError(new RxThrowableException(-1000000, "互动绘本校验异常"));
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<File[]>() {
            @Override
            public void accept(File[] interactionFiles) throws Exception {
                onUnzipped(interactionFiles, resValue);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onUnzipError(throwable, resValue);
            }
        }));
    }

    private void onUnzipped(File[] files, long resValue) throws Exception {
        // Hands the finished resource to the inherited onCacheLoaded.
        onCacheLoaded(resValue);
    }


    /**
     * Only the message is logged. Recovery always goes through resumeDownload, which updates the
     * item and runs the whole detail, verify and download chain again.
     */
    private void onUnzipError(Throwable throwable, long resValue) throws Exception {
        LogUtil.log(throwable instanceof RxThrowableException ? ((RxThrowableException) throwable).getMsg() : String.valueOf(throwable));
        resumeDownload(resValue);
    }


    /**
     * Every failure path ends here: it posts a type 2 event carrying the tip text, makes the same
     * updateItem(missionId, true) call as resumeDownload when an item exists, and stops the
     * service.
     */
    private void finishWithError(long resource, String tip) {
        EventBus.getDefault().post(new PictureCacheLoadEvent(2, resource, tip));
        if (downloadItem != null) {
            DownloadManager.getInstance(this).updateItem(downloadItem.getMissionId(), true).subscribe();
        }
        stopSelf();
    }

    /**
     * @param inMd5       传入的Md5
     * @param resourceZip 文件
     * @return 是否通过校验
     */
    private boolean checkMd5(String inMd5, File resourceZip) {
        // An empty or missing expected hash skips the check, so the archive is accepted
        // unverified.
        if (TextUtils.isEmpty(inMd5)) {
            return true;
        }
        String serverFile = inMd5;
        String localFile = Utils.getFileMd5(resourceZip);
        // TextUtils.equals compares the strings exactly, so a hash that differs only in letter
        // case from Utils.getFileMd5's output fails the check.
        return TextUtils.equals(serverFile, localFile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every subscription still running for the last request once the service is
        // destroyed.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
