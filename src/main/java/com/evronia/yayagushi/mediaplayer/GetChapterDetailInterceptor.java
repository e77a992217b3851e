/*
 * Pre-play step that gives a chapter item a playable URL by trying sources in a fixed order: a
 * local file first, then a play URL already set on the item, then the resource server.
 * tryLocalPlayback picks the local lookup by parent resource type, using useDownloadedFile for 0
 * and tryHbLocalPlayback for 1. fetchPlayUrl runs the server request on the IO scheduler and
 * answers the callback on the main thread. Items whose data is not a ResourceChapterItem are
 * rejected at once.
 */
package com.evronia.yayagushi.mediaplayer;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;
import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.UpdatePriceEvent;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc: 获取章节的真实播放链接
 */
public class GetChapterDetailInterceptor implements PrePlayInterceptor {

    @Override
    public <T> void intercept(MusicItem<T> musicItem, InterceptorCallback callback) {
        // 先查询本地是否有缓存的音频数据
        prepareChapterUrl(musicItem, callback);
    }

    /**
     * Looks up the download record for this chapter and the current user, and only status 5
     * counts. Returns false in every case where no existing file is found, leaving the item's URL
     * unchanged.
     */
    public final <T> boolean useDownloadedFile(MusicItem<T> musicItem, ResourceChapterItem resourceItem) {

        String missionId = DownloadUtils.buildMissionId(resourceItem.parentId,resourceItem.chapterItem.id);
        DownloadItem downloadItem = DownloadDatabaseHelper.findItemByMissionAndChapter(missionId, AccountHelper.getUserId());// 查询本地是否有缓存数据
        // 5: 下载完成
        if (downloadItem != null && downloadItem.getStatus() == 5) {
            File file = DownloadUtils.getDownloadFile(downloadItem);
            if (file.exists()) { // 直接使用本地文件
                try { // 应对极端情况下下，url中出现特殊字符
                    // The '#' is escaped as %23 so the path is not cut off as a URL fragment, so
                    // /d/a#1.mp3 becomes /d/a%231.mp3. If that fails, the raw path is used.
                    musicItem.setPlayUrl(file.getAbsolutePath().replaceAll("#", "%23"));
                } catch (Exception e) {
                    musicItem.setPlayUrl(file.getAbsolutePath());
                }
                return true;
            } else { // 清除数据库数据，再重新获取
                // Deleting the stale row stops later lookups from finding it, and this call still
                // returns false so the caller falls back to the network.
                DownloadDatabaseHelper.deleteItemByMissionId(downloadItem.getMissionId());
            }
        }
        return false;
    }

    public final <T> boolean tryLocalPlayback(MusicItem<T> musicItem, ResourceChapterItem resourceItem) {
        // Any parent type other than 0 or 1 has no local source and goes straight to the later
        // steps.
        switch (resourceItem.parentResourceType) {
            case 0:
                return useDownloadedFile(musicItem, resourceItem);
            case 1:
                return tryHbLocalPlayback(musicItem, resourceItem);
        }
        return false;
    }

    /**
     * Looks for a file only when a picture record exists for the chapter. The file name is one of
     * two HbDownloadHelper names chosen by isPlayEnglish, joined to the resource's audio
     * directory. Unlike useDownloadedFile, a missing file leaves the record in place.
     */
    public final <T> boolean tryHbLocalPlayback(MusicItem<T> musicItem, ResourceChapterItem resourceItem) {
        if (DownloadPictureDatabaseHelper.getPicture(resourceItem.chapterItem.id) != null) {// 查询本地是否有缓存数据
            String chapterAudioPath = resourceItem.isPlayEnglish ? HbDownloadHelper.getEncryptedKey(resourceItem.chapterItem.id) :
                    HbDownloadHelper.encryptId(resourceItem.chapterItem.id);
            String playUrl = HbDownloadHelper.getAudioDir(resourceItem.parentId) + chapterAudioPath;
            File file = new File(playUrl);
            if (file.exists()) {// 直接使用本地文件
                try { // 应对极端情况下下，url中出现特殊字符
                    musicItem.setPlayUrl(file.getAbsolutePath().replaceAll("#", "%23"));
                } catch (Exception e) {
                    musicItem.setPlayUrl(file.getAbsolutePath());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 首先从本地获取音频文件 没有再去网络请求
     *
     * @param musicItem 音频
     */
    public final <T> void prepareChapterUrl(final MusicItem<T> musicItem, final InterceptorCallback callback) {
        final T data = musicItem.getData();
        if (data instanceof ResourceChapterItem) {
            final ResourceChapterItem resourceItem = (ResourceChapterItem) data;

            // A local file wins even over a play URL already set on the item, because setPlayUrl
            // overwrites it.
            if (tryLocalPlayback(musicItem, resourceItem)) {
                callback.onAccepted(musicItem);
                return;
            }

            // 存在播放地址
            if (!StringUtil.isEmptyOrNull(musicItem.getPlayUrl())) {
                callback.onAccepted(musicItem);
                return;
            }

            fetchPlayUrl(musicItem, resourceItem, callback);
        } else {
            callback.onError("data类型不能为空");
        }
    }

    public final <T> void fetchPlayUrl(final MusicItem<T> musicItem, final ResourceChapterItem resourceItem, final InterceptorCallback callback) {
        ServerFactory.getResourceServer()
                .fetchChapterDetail(256, resourceItem.parentId, resourceItem.chapterItem.id, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChapterDetailItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChapterDetailItem chapterDetailItem) {
                        if (chapterDetailItem != null) {
                            // The English audio path is chosen by the same isPlayEnglish flag that
                            // picks the local file name.
                            if (resourceItem.isPlayEnglish) {
                                musicItem.setPlayUrl(chapterDetailItem.englishAudioPath);
                            } else {
                                musicItem.setPlayUrl(chapterDetailItem.audioPath);
                            }
                            callback.onAccepted(musicItem);
                        } else {
                            callback.onError("获取播放地址失败");
                            ToastUtil.showCustomToast("获取播放地址失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback always hears of the failure first, and what follows only
                        // chooses the user feedback. Status 11002 opens OfflineTipActivity, 11009
                        // posts UpdatePriceEvent(2) and shows the error, and other failures show a
                        // network tip when offline or the error itself otherwise.
                        callback.onError("获取播放地址失败");
                        if (e instanceof RxThrowableException) {
                            RxThrowableException exception = (RxThrowableException) e;
                            if (exception.getStatus() == 11002) { // 离线资源播放权限码
                                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                                parameterValue.setTargetClass(OfflineTipActivity.class);
                                // Started with the application context rather than an activity.
                                parameterValue.start(MainApplication.getInstance());
                            } else if (exception.getStatus() == 11009) {
                                EventBus.getDefault().post(new UpdatePriceEvent(2));
                                ToastUtil.showErrorToast(e, "获取播放地址失败");
                            } else if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                                ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.tips_net_error_tips));
                            } else {
                                ToastUtil.showErrorToast(e, "获取播放地址失败");
                            }
                        } else if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                            ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.tips_net_error_tips));
                        } else {
                            ToastUtil.showErrorToast(e, "获取播放地址失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
