/*
 * Decides how an interactive cocos picture book is opened: from a finished download, from an
 * already unzipped package, or by a fresh load through PictureCacheLoadService. resumeInteraction
 * picks the section and playInteractionByVersion compares the download's cocos version with
 * Cfg.getVersionName(). The other entry points check storage permission or the download status and
 * then mostly meet in startInteractionFlow, which calls dispatchInteraction. dispatchInteraction
 * runs the network and Wi-Fi check only when no download item is given. openPictureReading is the
 * last step: it pauses other playback, may take audio focus and launches
 * CocosPictureReadingActivity and then TempLoadingActivity. The class keeps no fields and reads
 * its state from preferences and the local database helpers.
 */
package com.evronia.yayagushi.utils.interaction;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.DeepLinkFinishEvent;
import com.evronia.yayagushi.mediaplayer.WifiTipActivity;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.HBPlayerParams;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.service.PictureCacheLoadService;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.detail.ui.dialog.InteractionProgressDialogFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.cocos2dx.lib.TempLoadingActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Description：互动帮助类
 */
public class InteractionJumpHelper {

    /**
     * 开始播放（UI线程）
     * 资源详情｜章节列表进入初始逻辑
     *
     * @param activity      上下文
     * @param resourceId    资源-ID
     * @param section       章节ID
     * @param pictureType   本地或在线
     */
    public static void startInteraction(FragmentActivity activity, final long resourceId, final int section, final int pictureType) {
        // Passes every argument through unchanged, so callers get the write-permission check
        // before any network check or loading starts.
        startInteractionWithStoragePermission(activity, resourceId, section, pictureType);
    }

    /**
     * Both the listener and the download item go straight to startInteractionFlow. Passing a null
     * item, as the refresh callback in playDownloadedInteraction does, makes dispatchInteraction
     * run checkNetworkForPlay first.
     */
    public static void showInteractionWithListener(final FragmentActivity activity, long resourceId, int section,
                                                   int pictureType, DownloadItem downloadItem, InteractionProgressDialogFragment.OnDismissListener listener) {
        startInteractionFlow(activity, resourceId, section, pictureType, downloadItem, listener);
    }

    /**
     * 开始播放（cocos是否在下载页点击播放，或者在列表页面播放是否处于下载状态）
     *  @param activity     上下文
     * @param resourceId    资源-ID
     * @param section       章节ID
     * @param pictureType   在线或离线
     * @param downloadItem  下载-ITEM
     */
    public static void playDownloadedInteraction(final FragmentActivity activity, final long resourceId, final int section, final int pictureType, final DownloadItem downloadItem) {
        // Only status 5 is checked on disk. Every other status updates or removes the mission
        // below and then starts the normal flow with the item.
        if (downloadItem.getStatus() == 5) {
            File cocosResourceDir = DownloadUtils.getDownloadFile(downloadItem);
            final File sdUnZipResourceDir = DownloadUtils.getUnzipDir(downloadItem);
            // An existing cocos directory wins. The flow starts with the download item, so
            // dispatchInteraction skips checkNetworkForPlay. The unzipped directory is passed to
            // FileUtil.deletePath only when it holds a complete package.
            if (cocosResourceDir.exists()) {
                if (isValidResourceDir(sdUnZipResourceDir)) {
                    FileUtil.deletePath(sdUnZipResourceDir.getAbsolutePath());
                }
                startInteractionFlow(activity, resourceId, section, pictureType, downloadItem, null);
            } else if (isValidResourceDir(sdUnZipResourceDir)) {
                // With NetUtil.isNetworkAvailable true, the unzipped package opens directly and a
                // DeepLinkFinishEvent is posted. Otherwise a pre-download item (isPreDownload ==
                // 1) only gets the toast, and any other item opens only if isResourceAccessible
                // allows it.
                if (NetUtil.isNetworkAvailable(activity)) {
                    openPictureReading(activity, resourceId, section, sdUnZipResourceDir.getAbsolutePath());
                    EventBus.getDefault().post(new DeepLinkFinishEvent());
                } else if (downloadItem.getIsPreDownload() == 1) {
                    ToastUtil.showCustomToast(activity.getString(R.string.tips_net_error_tips));
                } else {
                    if (!isResourceAccessible(resourceId)) {
                        ToastUtil.showCustomToast(activity.getString(R.string.tips_net_error_tips));
                    } else {
                        openPictureReading(activity, resourceId, section, sdUnZipResourceDir.getAbsolutePath());
                    }
                }
            } else {
                // Neither directory is usable, so the mission is refreshed with
                // updateItem(missionId, true). The restart happens in accept, so it runs only
                // after updateItem emits. It passes no download item, which puts the network check
                // back in front of loading.
                DownloadManager.getInstance(activity).updateItem(downloadItem.getMissionId(), true).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showInteractionWithListener(activity, resourceId, section, pictureType, null, null);
                    }
                });
            }
        } else {
            // Statuses 4 and 6 use updateItem(missionId, true) and every other status uses removeItem(missionId),
            // both on Schedulers.io(). startInteractionFlow below runs right away, not after either
            // call finishes.
            if (downloadItem.getStatus() == 4 || downloadItem.getStatus() == 6) {
                DownloadManager.getInstance(activity).updateItem(downloadItem.getMissionId(), true).subscribeOn(Schedulers.io()).subscribe();
            } else {
                DownloadManager.getInstance(activity).removeItem(downloadItem.getMissionId()).subscribeOn(Schedulers.io()).subscribe();
            }
            startInteractionFlow(activity, resourceId, section, pictureType, downloadItem, null);
        }
    }

    /**
     * 解压后的资源包是否有效：需包含 src、res、jsb-adapter 文件夹及 main.js 文件
     */
    public static boolean isValidResourceDir(File dir) {
        // Gives false for a missing directory or one with three or fewer entries. Example: src,
        // res and jsb-adapter as folders plus main.js gives four entries, so all four flags are
        // set and the result is true.
        if (dir.exists()) {
            File[] unzipFiles = dir.listFiles();
            // Fewer than four entries cannot hold the four required names, so this stops early
            // without scanning.
            if (unzipFiles.length > 3) {
                boolean existSrc = false;
                boolean existRes = false;
                boolean existJSB = false;
                boolean existMainJS = false;
                for (File file : unzipFiles) {
                    if (file != null && file.exists()) {
                        String fileName = file.getName();
                        // Only exact, case-sensitive names count, and src, res and jsb-adapter
                        // must be folders. A plain file named src sets nothing, and other folders
                        // are ignored.
                        if (file.isDirectory()) {
                            switch (fileName) {
                                case "src":
                                    existSrc = true;
                                    break;
                                case "res":
                                    existRes = true;
                                    break;
                                case "jsb-adapter":
                                    existJSB = true;
                                    break;
                            }
                        } else {
                            if ("main.js".equals(fileName)) {
                                existMainJS = true;
                            }
                        }
                    }
                }
                // Extra entries do not matter. Example: the four required items plus a readme
                // still give true, while src, res, main.js and a readme give false because
                // jsb-adapter is missing.
                return existSrc && existRes && existJSB && existMainJS;
            }
        }
        return false;
    }

    /**
     * 播放之前网络判断
     *
     * @param activity 上下文
     * @param isFromResourceDetail 是否来自资源详情
     * @return 返回网络是否允许播放
     */
    public static boolean checkNetworkForPlay(final FragmentActivity activity, boolean isFromResourceDetail, long resourceId, int section, int pictureType) {
        // Gives true only when a network is available and either Wi-Fi is connected or the car
        // channel is active. Every false case has already shown a toast or opened WifiTipActivity.
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.showCustomToast(activity.getString(R.string.tips_net_error_tips));
            return false;
        } else {
            // The Wi-Fi tip is skipped whenever UMengChannelUtil.isCarChannel() is true. Otherwise it is
            // shown when NetUtil.isWifiConnected is false, and playback waits for it (returns false).
            if ((!NetUtil.isWifiConnected(MainApplication.getInstance()) && !UMengChannelUtil.isCarChannel())) {
                // This is the inverse of "user_no_wifi_play", which defaults to true. An unset or
                // true preference sends action 0, and a stored false sends action 1.
                boolean isShowLocalAlert = !PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_no_wifi_play", true);
                Intent intent = new Intent(activity, WifiTipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(WifiTipActivity.EXTRA_ACTION, isShowLocalAlert ? 1 : 0);
                bundle.putBoolean(WifiTipActivity.EXTRA_IS_FROM_RESOURCE_DETAIL, isFromResourceDetail);
                // The picture-type and resource-type extras are fixed at 1 whatever pictureType
                // was passed. The real pictureType travels only inside HBPlayerParams.
                bundle.putInt(WifiTipActivity.EXTRA_PICTURE_TYPE, 1);
                bundle.putInt(WifiTipActivity.EXTRA_RESOURCE_TYPE, 1);
                // HBPlayerParams carries the resource, section and pictureType so that
                // WifiTipActivity has what it needs to start playback later.
                bundle.putParcelable(WifiTipActivity.EXTRA_PICTURE_PLAYER_PARAMS, new HBPlayerParams(resourceId, section, pictureType));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return false;
            }
            return true;
        }
    }

    /**
     * 写存储卡权限验证
     *
     * @param activity 上下文
     * @param resourceId 资源-ID
     * @param section 章节ID
     * @param pictureType 在线或离线
     */
    public static void startInteractionWithStoragePermission(FragmentActivity activity, long resourceId, int section, int pictureType) {
        // Runtime permissions start at API 23, so older versions start at once. Both start calls
        // pass a null download item and listener, which means the network check always runs on
        // this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startInteractionFlow(activity, resourceId, section, pictureType, null, null);
        } else {
            if (MainApplication.getInstance().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                startInteractionFlow(activity, resourceId, section, pictureType, null, null);
            } else {
                // A denied permission only shows a toast. No permission request is made here, so
                // nothing is retried.
                ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
            }
        }
    }

    /**
     * 判断资源是否可访问：
     * 宝盒｜免费｜购买
     *
     * @return true 可访问
     */
    public static boolean isResourceAccessible(long resId) {
        // Starts as false, so a resource with no cached price row is never accessible. Only local
        // database data is read, and no network call is made.
        boolean isAccessible = false;
        EntityPriceTable entityPriceTable = EntityPriceDatabaseHelper.getPrice(resId);
        if (entityPriceTable != null) {
            // The strategy check below reads entityPriceTable directly, not the converted
            // PriceInfo.
            PriceInfo priceInfo = DataConvertHelper.toPriceInfo(entityPriceTable);
            // Accessible when priceType is 0 or buys is "all". Otherwise the strategy check runs
            // only when AccountHelper.isVip2() is true.
            isAccessible = priceInfo.priceType == 0 || TextUtils.equals(priceInfo.buys, "all");
            // The VIP strategy is checked only after the free and bought-all tests fail. Example:
            // priceType 2, buys "" and a VIP2 account whose strategy is VIP-free gives true.
            if (!isAccessible && AccountHelper.isVip2()) {
                isAccessible = ResStrategyHelper.isVipFree(entityPriceTable.getStrategy());
            }
        }
        return isAccessible;
    }

    /**
     * 继续上次 或 开始
     *
     * @param activity 上下文
     */
    public static void resumeInteraction(FragmentActivity activity, long resId) {
        // Section 0 is the default. A record that is not finished resumes at its chapterSection,
        // say 3, while a finished record or no record starts from 0.
        int section = 0;
        ListenRecord record = ListenRecordDatabaseHelper.getRecordById(resId);
        if (record != null && !record.isLocalReadFinish()) {
            section = record.chapterSection;
        }
        playInteractionByVersion(activity, resId, section);
    }

    /**
     * 判断Cocos版本，进入相应页面
     *
     * @param activity 上下文
     * @param resId 资源-ID
     * @param section 章节ID
     */
    public static void playInteractionByVersion(final FragmentActivity activity, final long resId, final int section) {
        // When UMengChannelUtil.isXiaoDuChannel() is true, interaction is not played at all.
        if (UMengChannelUtil.isXiaoDuChannel()) {
            ToastUtil.showCustomToast(activity.getString(R.string.toast_nonsupport_play_interaction));
            return;
        }
        // The download row is found by the mission ID built from resId. When there is none, the
        // write-permission path at the end starts an online-style load with pictureType 1.
        DownloadItem downloadItem = DownloadDatabaseHelper.findItem(DownloadUtils.buildMissionId(resId));
        if (downloadItem != null) {
            // A download whose cocos version equals Cfg.getVersionName() plays locally with pictureType 1,
            // after the read-storage check on 6.0 and up.
            if (TextUtils.equals(downloadItem.getCocosVersion(), Cfg.getVersionName())) {
                // Android 6.0 及以上需要动态读写权限
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    playDownloadedInteraction(activity, resId, section, 1, downloadItem);
                } else {
                    if (MainApplication.getInstance().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        playDownloadedInteraction(activity, resId, section, 1, downloadItem);
                    } else {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                    }
                }
            } else {
                // On a version mismatch, the update toast is skipped for pre-downloads. Without
                // NetUtil.isNetworkAvailable nothing is played. Otherwise the mission call runs, and then
                // startInteraction restarts with pictureType 0 and its write-permission check.
                if (downloadItem.getIsPreDownload() != 1) {
                    ToastUtil.showCustomToast(activity.getString(R.string.interaction_resource_update_alert_content));
                }
                if (!NetUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showCustomToast(activity.getString(R.string.tips_net_error_tips));
                } else {
                    DownloadManager.getInstance(activity).updateItem(downloadItem.getMissionId(), true).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            startInteraction(activity, resId, section, 0);
                        }
                    });
                }
            }
        } else {
            // The download item is null here, so dispatchInteraction checks the network and Wi-Fi
            // before loading.
            startInteractionWithStoragePermission(activity, resId, section, 1);
        }
    }

    /**
     * 读取配置并打开互动阅读页
     *
     * @param activity 上下文
     * @param resId 资源-ID
     * @param section 章节ID
     * @param path 文件路径
     */
    public static void openPictureReading(final FragmentActivity activity, long resId, int section, String path) {
        // These defaults apply when no cached detail exists: auto-paging and catalog buttons
        // shown, and the resource treated as not a curriculum.
        boolean hideBtnAutoPaging = false,
                hideBtnDir = false,
                isCurriculum = false;
        // The detail comes only from the local detail table. The null checks let a resource that
        // was never cached still open with the defaults above.
        ResourceDetailSet resourceDetailSet = DataConvertHelper.toResourceDetailSet(EntityDetailDatabaseHelper.getDetail(resId));
        if (resourceDetailSet != null && resourceDetailSet.getResourceDetail() != null) {
            ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
            hideBtnAutoPaging = resourceDetail.isHideBtnAutoPaging();
            hideBtnDir = resourceDetail.isHideBtnDir();
            // Only the value 1 marks a curriculum; any other number counts as not one.
            isCurriculum = resourceDetail.isCurriculum == 1;
        }
        // Sends the pause action to the media player so its audio stops before the reading page
        // opens.
        activity.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_PAUSE));
        final PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(MainApplication.getInstance());
        // Audio focus is requested here only under the same UMengChannelUtil.isCarChannel() condition that
        // skips the Wi-Fi tip.
        if (UMengChannelUtil.isCarChannel()) {
            requestAudioFocus(activity);
        }
        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
        // The resource and section keys come from PictureReadingActivity and the others from
        // CocosPictureReadingActivity. The target page must read these same constants.
        parameterValue.putLong(PictureReadingActivity.resourceIdExtraKey, resId);
        parameterValue.putInt2(PictureReadingActivity.sectionExtraKey, section);
        parameterValue.putString(CocosPictureReadingActivity.extraPathKey, path);
        // The guide is offered only for a non-curriculum resource whose
        // "pref_key_interaction_picture_guide" flag reads false. A curriculum never gets it.
        parameterValue.putBoolean(CocosPictureReadingActivity.extraShowGuideKey, (isCurriculum == false) && (!preferencesUtil.getBoolean("pref_key_interaction_picture_guide")));
        // Auto-flip is on only when the resource does not hide the auto-paging button and
        // "picture_auto_flip" (default true) is true. Example: a hidden button gives false
        // whatever the preference says.
        parameterValue.putBoolean(CocosPictureReadingActivity.extraAutoFlipKey, (hideBtnAutoPaging == false) && preferencesUtil.getBooleanOr("picture_auto_flip", true));
        parameterValue.putBoolean(CocosPictureReadingActivity.extraHideCatalogKey, hideBtnDir);
        // The sleep-mode setting is passed as the raw stored string, with an empty string when
        // none is saved.
        parameterValue.putString(CocosPictureReadingActivity.extraSleepModeKey, preferencesUtil.getString("setting_sleep_mode", ""));
        parameterValue.setTargetClass(CocosPictureReadingActivity.class);
        parameterValue.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
        parameterValue.start(activity);
        // The parameters are applied through start(activity) before TempLoadingActivity is started.
        activity.startActivity(new Intent(activity, TempLoadingActivity.class));
    }

    /**
     * 开始播放流程
     *
     * @param activity 上下文
     * @param resourceId 资源-ID
     * @param section 章节ID
     * @param pictureType 在线或离线
     * @param dismissListener 监听
     */
    public static void startInteractionFlow(final FragmentActivity activity, final long resourceId, final int section, int pictureType, DownloadItem downloadItem, final InteractionProgressDialogFragment.OnDismissListener dismissListener) {
        // isFromResourceDetail comes from the activity's class, and isLoginAlert is always true
        // from here. So the network check depends only on whether downloadItem is null.
        dispatchInteraction(activity, activity instanceof ResourceDetailActivity, true, resourceId, section, pictureType, downloadItem, dismissListener);
    }

    /**
     * 是否播放
     *
     * @param activity 上下文
     * @param isFromResourceDetail 是否是资源详情
     * @param resourceId 资源-ID
     * @param section 章节ID
     * @param pictureType 在线或离线
     */
    public static void dispatchInteraction(FragmentActivity activity, boolean isFromResourceDetail, boolean isLoginAlert, long resourceId, int section, int pictureType, DownloadItem downloadItem, InteractionProgressDialogFragment.OnDismissListener dismissListener) {
        // Returns early when checkNetworkForPlay fails. That method has already shown the error
        // toast or the Wi-Fi tip, so nothing more is shown here.
        if (downloadItem == null && isLoginAlert && !checkNetworkForPlay(activity, isFromResourceDetail, resourceId, section, pictureType)) {
            return;
        }
        // On the resource detail page no progress dialog is shown. The service starts with true,
        // and the listener is called right after the start request, not when loading ends.
        if (isFromResourceDetail) {
            PictureCacheLoadService.startWithItem(true, section, pictureType, resourceId, downloadItem);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } else {
            // When Utils.isActivityGone(activity) is true, nothing is shown or loaded, and the dismiss listener
            // is never called.
            if (!Utils.isActivityGone(activity)) {
                // The dialog is shown and given the listener before the service starts with false,
                // so the listener fires when the dialog is dismissed.
                DialogFragmentManager.showInteractionProgressDialog(activity.getSupportFragmentManager(), resourceId, section, pictureType, downloadItem).setOnDismissListener(dismissListener);
                PictureCacheLoadService.startWithItem(false, section, pictureType, resourceId, downloadItem);
            }
        }
    }

    /**
     * 申请音频焦点
     *
     * @param activity 上下文
     */
    public static void requestAudioFocus(final FragmentActivity activity) {
        // Every focus change is forwarded as a broadcast with the activity as its context, so the
        // listener keeps a reference to that activity.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                InteractionSendBroadcastHelper.sendAudioFocusChangeBroadcast(activity, focusChange);
            }
        };
        // API 26 and up needs an AudioFocusRequest with media attributes, while older versions use
        // the stream-based call. Both ask for AUDIOFOCUS_GAIN.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(listener)
                    .build();
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
