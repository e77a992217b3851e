/*
 * Decides how a picture book is opened and sends the user to the reader, a Wi-Fi warning screen or
 * a download step. openBook branches on whether a download record exists for the book and the
 * current user. Downloaded books need read permission and open at once when chapter data is stored
 * locally. Other books must pass ensureNetworkAndJump and then a write-permission check. Both
 * paths end in openWithChapterCheck, which opens the reader when cached pictures exist and the
 * chapters are current, and otherwise calls showDownloadDialog with cachedType 1 or 2. A sortType
 * of -1 means "look it up", which resolveSortType handles.
 */
package com.evronia.yayagushi.utils.huiben;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.entity.EntityChapterTable;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityChapterDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.mediaplayer.WifiTipActivity;
import com.evronia.yayagushi.model.resource.HBPlayerParams;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.service.PictureCacheLoadService;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.detail.ui.dialog.ProgressDialogFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import java.util.List;

public class HbJumpHelper {
    /**
     * 是否需要自动刷新
     *
     * @param resourceId  编号
     * @param sourceType  排序
     */
    public static boolean needChapterRefresh(long resourceId, int sourceType) {
        // Only the first chapter of the range is used; its version is compared with the period
        // index derived from getChapterRefreshTime.
        List<EntityChapterTable> entityChapterList = EntityChapterDatabaseHelper.getChapterRange(resourceId, 1, sourceType);
        // True when no chapter is stored or the stored version differs, so an empty list always
        // forces a refresh.
        return (entityChapterList == null || entityChapterList.size() <= 0 || entityChapterList.get(0).getVersion() != Utils.getTimePeriodIndex(getChapterRefreshTime()));
    }

    public static int resolveSortType(long resourceId, int sortType) {
        int type = sortType;
        // A negative sortType means the caller does not know the value, so the stored detail is
        // consulted.
        if (type < 0) {
            EntityDetailTable entityDetail = EntityDetailDatabaseHelper.getDetail(resourceId);
            if (entityDetail != null) {
                ResourceDetailSet resourceDetailSet = DataConvertHelper.toResourceDetailSet(entityDetail);
                if (resourceDetailSet != null && resourceDetailSet.getResourceDetail() != null) {
                    type = resourceDetailSet.getResourceDetail().sortType;
                }
            }
        }
        // Falls back to 0 when the detail or its sort type is missing; for example, -1 with no
        // stored detail returns 0.
        if (type < 0) {
            type = 0;
        }
        return type;
    }

    public static void openPictureReading(FragmentActivity activity, boolean resume, long resourceId, int section) {
        if (activity != null) {
            // The close broadcast is sent before the reader starts, and a null activity skips both
            // steps.
            activity.sendBroadcast(new Intent(MediaPlayerActionState.ACTION_CLOSE));
            ParameterValue pv = JumpUtils.getInstance().newParameterValue();
            pv.putLong(PictureReadingActivity.resourceIdExtraKey, resourceId);
            pv.putInt2(PictureReadingActivity.sectionExtraKey, section);
            // resume is passed as the reader's listen-audio flag.
            pv.putBoolean(PictureReadingActivity.listenAudioExtraKey, resume);
            pv.setTargetClass(PictureReadingActivity.class);
            pv.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
            pv.start(activity);
        }
    }

    public static float getChapterRefreshTime() {
        String chapterRefreshTime = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("chapter_refresh_time");
        float refreshTime = 1.0F;
        try {
            // A null or non-numeric pref makes parseLong throw; the exception is caught below and
            // the default 1.0 is kept. A value of "0" or a negative value also keeps 1.0.
            long time = Long.parseLong(chapterRefreshTime);
            if (time > 0) {
                // The value is divided by 60, so a pref of "90" gives 1.5F.
                refreshTime = time * 1.0F / 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshTime;
    }

    public static void resumeListening(FragmentActivity activity, long resourceId) {
        ListenRecord record = ListenRecordDatabaseHelper.getRecordById(resourceId);
        int chapterSection = 0;
        // Starts from section 0 when there is no record or the record marks the book as finished.
        if (record != null && !record.isLocalReadFinish()) {
            chapterSection = record.chapterSection;
        }
        openBook(activity, resourceId, chapterSection);
    }

    public static void openBook(FragmentActivity activity, long resourceId, int chapterSection) {
        boolean isFromResourceDetail = activity instanceof ResourceDetailActivity;
        String missionKey = DownloadUtils.buildMissionId(resourceId);
        // A non-null download record for this book's mission id and the current user selects the
        // downloaded branch.
        if (DownloadDatabaseHelper.findItemByMissionAndChapter(missionKey, AccountHelper.getUserId()) != null) {
            // 读取已下载的文件需要 READ_EXTERNAL_STORAGE 权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                openDownloadedBook(activity, isFromResourceDetail, resourceId, chapterSection);
            } else {
                // The permission is only checked here, never requested; when it is denied a toast
                // is shown and nothing opens.
                String permission = "android.permission.READ_EXTERNAL_STORAGE";
                if (MainApplication.getInstance().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    openDownloadedBook(activity, isFromResourceDetail, resourceId, chapterSection);
                } else {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                }
            }
        } else {
            if (ensureNetworkAndJump(activity, isFromResourceDetail, resourceId, chapterSection)) {
                // Reached only with Wi-Fi or on the car channel, because ensureNetworkAndJump
                // returns false after handling every other case.
                openAfterStoragePermission(activity, isFromResourceDetail, resourceId, chapterSection, null);
            }
        }
    }

    /**
     * Returns true only when the caller may continue: a network is present and either Wi-Fi is
     * connected or this is the car channel. In every false case a toast or WifiTipActivity has
     * already been shown, so the caller just stops.
     */
    public static boolean ensureNetworkAndJump(FragmentActivity activity,
                                               boolean fromResourceDetail, long resourceId, int chapterSection) {
        if (!NetUtil.isNetworkConnected(activity)) {
            ToastUtil.showCustomToast(activity.getString(R.string.tips_net_error_tips));
            return false;
        }
        String noWifiPlayKey = "user_no_wifi_play";
        boolean hasWifi = NetUtil.isWifiConnected(MainApplication.getInstance());
        if (!hasWifi && !UMengChannelUtil.isCarChannel()) {
            PreferencesUtil mPref = PreferencesUtil.getInstance(MainApplication.getInstance());
            // The key defaults to true, so until it is stored as false the warning screen with
            // action 0 is shown.
            boolean noWifiPlay = mPref.getBooleanOr(noWifiPlayKey, true);
            if (noWifiPlay) {
                Intent intent = new Intent(activity, WifiTipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(WifiTipActivity.EXTRA_ACTION, 0);
                bundle.putBoolean(WifiTipActivity.EXTRA_IS_FROM_RESOURCE_DETAIL, fromResourceDetail);
                bundle.putInt(WifiTipActivity.EXTRA_RESOURCE_TYPE, 1);
                bundle.putInt(WifiTipActivity.EXTRA_PICTURE_TYPE, 0);
                // Only this branch passes the book id and section, as HBPlayerParams; the action 1
                // branch below sends no book id.
                bundle.putParcelable(WifiTipActivity.EXTRA_PICTURE_PLAYER_PARAMS, new HBPlayerParams(resourceId, chapterSection, 1));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                ParameterValue pv = JumpUtils.getInstance().newParameterValue();
                pv.putInt2(WifiTipActivity.EXTRA_ACTION, 1);
                pv.putBoolean(WifiTipActivity.EXTRA_IS_FROM_RESOURCE_DETAIL, fromResourceDetail);
                pv.putInt2(WifiTipActivity.EXTRA_RESOURCE_TYPE, 1);
                pv.putInt2(WifiTipActivity.EXTRA_PICTURE_TYPE, 0);
                pv.setTargetClass(WifiTipActivity.class);
                pv.start(activity);
            }
            return false;
        }
        return true;
    }

    public static void openDownloadedBook(FragmentActivity activity, boolean fromResourceDetail, long resourceId, int chapterSection) {
        // 判断是否已经下载了资源详情和章节信息
        EntityDetailTable entityDetail = EntityDetailDatabaseHelper.getDetail(resourceId);
        // Stays -1 when no usable detail is stored, so resolveSortType in openWithChapterCheck
        // looks it up again and falls back to 0.
        int sortType = -1;
        if (entityDetail != null) {
            ResourceDetailSet resourceDetailSet = DataConvertHelper.toResourceDetailSet(entityDetail);
            if (resourceDetailSet != null && resourceDetailSet.getResourceDetail() != null) {
                sortType = resourceDetailSet.getResourceDetail().sortType;
                // With a stored detail and at least one stored chapter, the book opens without any
                // network check.
                if (EntityChapterDatabaseHelper.getChaptersWithPrice(resourceId, 1, sortType).size() > 0) {
                    openPictureReading(activity, false, resourceId, chapterSection);
                    return;
                }
            }
        }
        // Otherwise chapter data has to be fetched, so the same network gate as for online books
        // applies.
        if (ensureNetworkAndJump(activity, fromResourceDetail, resourceId, chapterSection)) {
            openWithChapterCheck(activity, fromResourceDetail, resourceId, chapterSection, sortType, null);
        }

    }

    public static void openAfterStoragePermission(FragmentActivity activity, boolean fromResourceDetail, long resourceId, int chapterSection, ProgressDialogFragment.OnDismissListener onDismissListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M the runtime permission check is skipped, and -1 leaves the sort type
            // to resolveSortType.
            openWithChapterCheck(activity, fromResourceDetail, resourceId, chapterSection, -1, onDismissListener);
        } else {
            int has = MainApplication.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (has == PackageManager.PERMISSION_GRANTED) {
                openWithChapterCheck(activity, fromResourceDetail, resourceId, chapterSection, -1, onDismissListener);
            } else {
                ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
            }
        }
    }

    public static void openWithChapterCheck(FragmentActivity activity, boolean fromResourceDetail, long resourceId, int chapterSection, int sortType, ProgressDialogFragment.OnDismissListener onDismissListener) {
        // type is never negative here, so the chapter lookup in needChapterRefresh always gets a
        // concrete sort order.
        int type = resolveSortType(resourceId, sortType);
        if (!CollectionsUtil.isEmpty(DownloadPictureDatabaseHelper.getPicturesById(resourceId))) { // 已有缓存的图片，按照版本号对比即可
            if (needChapterRefresh(resourceId, type)) { // 如果版本更新，则给予提示
                showDownloadDialog(activity, fromResourceDetail, resourceId,
                        chapterSection, 2, onDismissListener);
            } else {
                openPictureReading(activity, false, resourceId, chapterSection);
                // No progress dialog is shown on this path, so the listener is called directly.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        } else { // 没有缓存的图片，开启下载
            showDownloadDialog(activity, fromResourceDetail, resourceId,
                    chapterSection, 1, onDismissListener);
        }
    }

    /**
     * cachedType is passed unchanged to the dialog and to PictureCacheLoadService: 1 when no
     * pictures are cached and 2 when chapters need a refresh, as chosen in openWithChapterCheck.
     * Nothing happens when the activity is gone.
     */
    public static void showDownloadDialog(FragmentActivity activity, boolean fromResourceDetail, long resourceId, int chapterSection, int cachedType, ProgressDialogFragment.OnDismissListener dismissListener) {
        if (!Utils.isActivityGone(activity)) {
            if (fromResourceDetail) {
                // From the detail screen no dialog is shown; the service starts with true and the
                // listener is called at once.
                PictureCacheLoadService.startWithType(
                        true, chapterSection, cachedType, resourceId);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            } else {
                if (!Utils.isActivityGone(activity)) {
                    // The dialog is shown before the service starts, and the listener is attached
                    // to that dialog.
                    DialogFragmentManager.showProgressDialog(activity.getSupportFragmentManager(), resourceId, chapterSection, cachedType)
                            .setOnDismissListener(dismissListener);
                    PictureCacheLoadService.startWithType(false, chapterSection, cachedType, resourceId);
                }
            }
        }
    }


}
