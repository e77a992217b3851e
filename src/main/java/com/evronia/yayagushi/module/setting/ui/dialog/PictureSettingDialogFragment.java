/*
 * Drives the settings panel shown over picture-book reading. It trims the panel's buttons, toggles
 * auto flip, locks the reader, opens listening mode and runs the download flow for the current
 * resource. The download path goes from checkPriceAndDownload to checkDownloadStatus, which passes
 * through PermissonAspect before doCheckDownloadStatus looks up the stored DownloadItem and either
 * starts, resumes or offers to restart it. startDownload checks Wi-Fi and free storage before
 * handing the item to DownloadManager, while subscribeDownloadEvents feeds progress events back
 * into updateDownloadUi through subscriptions kept in disposables until onDestroyView. The lock,
 * listen and auto-flip listeners each pass their click through MediaPlayAspect, then reach their
 * static invokeClick through a nested AjcClosure1 that unpacks a saved state array.
 */
package com.evronia.yayagushi.module.setting.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.zensaria.lib.arms.utils.DESUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.entity.DownloadProgress;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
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
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.flip.event.AutoFlipEvent;
import com.evronia.yayagushi.view.flip.event.LockStateEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.math.RoundingMode;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故事绘本设置面板
 */
public class PictureSettingDialogFragment extends BaseSettingDialogFragment {

    /**
     * Static description of the checkDownloadStatus join point, filled in by initStaticParts before
     * any instance exists.
     */
    public static JoinPoint.StaticPart checkDownloadStaticPart = null;
    /**
     * Cached PermissonApply annotation of checkDownloadStatus, read by reflection on the first
     * call and reused on every later call.
     */
    public static Annotation checkDownloadAnnotation;
    /**
     * When true, initExtraViews removes the lock button, so it must be set through setHideLock
     * before the views are built.
     */
    public boolean hideLock = false;
    /**
     * Highest download percentage drawn on the progress bar so far; updateDownloadUi only moves
     * the bar past it, and refreshDownloadStatus resets it to 0.
     */
    public int lastProgress;
    /**
     * Created in newInstance, filled by subscribeDownloadEvents and disposed in onDestroyView.
     */
    public CompositeDisposable disposables;

    static {
        // Runs once at class load, so checkDownloadStaticPart exists before checkDownloadStatus
        // builds a join point from it.
        initStaticParts();
    }

    public static void initStaticParts() {
        // Describes checkDownloadStatus of this class, with no parameters and a void return, as a
        // method-execution join point.
        Factory factory = new Factory("PictureSettingDialogFragment.java", PictureSettingDialogFragment.class);
        checkDownloadStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkDownloadStatus", "com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment", "", "", "", "void"), 368);
    }

    /**
     * Used by AutoFlipClickListener.invokeClick to redraw the flip icon with the newly chosen
     * value.
     */
    public static void applyAutoFlip(PictureSettingDialogFragment fragment, boolean autoFlip) {
        fragment.updateAutoFlipIcon(autoFlip);
    }

    /**
     * Forwards to startDownload, so the Wi-Fi and storage checks still apply.
     */
    public static void applyDownloadItem(PictureSettingDialogFragment fragment, DownloadItem item) {
        fragment.startDownload(item);
    }

    public static boolean isCopyrightAllowed(PictureSettingDialogFragment fragment) {
        return fragment.checkCopyrightRestriction();
    }

    /**
     * Forwards to checkPriceAndDownload, the start of the price, permission and download checks.
     */
    public static void checkPriceAndDownloadStatic(PictureSettingDialogFragment fragment) {
        fragment.checkPriceAndDownload();
    }

    /**
     * Used by PaymentRightBtnClickListener to open the payment dialog for a given price table.
     */
    public static void showPaymentDialogStatic(PictureSettingDialogFragment fragment, EntityPriceTable priceTable) {
        fragment.showPaymentDialog(priceTable);
    }

    /**
     * Stores the set and its detail and creates the container that subscribeDownloadEvents adds
     * to; set must be non-null because getResourceDetail is called on it.
     */
    public static PictureSettingDialogFragment newInstance(ResourceDetailSet set) {
        PictureSettingDialogFragment fragment = new PictureSettingDialogFragment();
        fragment.resourceSet = set;
        fragment.resourceDetail = set.getResourceDetail();
        fragment.disposables = new CompositeDisposable();
        return fragment;
    }

    // Runs the permission aspect around the actual download check
    @PermissonApply({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    private void checkDownloadStatus() {
        // The @PermissonApply annotation only takes effect through this call into PermissonAspect;
        // the real work is in doCheckDownloadStatus, reached through
        // AjcClosure1.
        try {
            // The fragment is passed as both this and target of the join point.
            JoinPoint joinPoint = Factory.makeJP(checkDownloadStaticPart, this, this);
            PermissonAspect aspect = PermissonAspect.aspectOf();
            // Order must match AjcClosure1.run below: index 0 is the fragment, index 1 the join
            // point.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = checkDownloadAnnotation;
            // Reflection runs only while the static cache is empty; after that the stored
            // annotation is reused.
            if (annotation == null) {
                annotation = PictureSettingDialogFragment.class.getDeclaredMethod("checkDownloadStatus")
                        .getAnnotation(PermissonApply.class);
                checkDownloadAnnotation = annotation;
            }
            // The aspect gets the requested permissions from the annotation; doCheckDownloadStatus
            // runs only if the aspect proceeds the join point.
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // Passes on anything thrown, including checked reflection exceptions, unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached only through AjcClosure1 once the permission aspect proceeds. A stored item in
     * status 5 that was a pre-download is turned into a normal download and redrawn; one that was
     * not is offered for restart; anything else goes to startOrResumeDownload.
     */
    public static final void doCheckDownloadStatus(PictureSettingDialogFragment fragment, JoinPoint joinPoint) {
        // The stored item is keyed by the mission id built from the resource id and by the current
        // user id.
        DownloadItem item = DownloadDatabaseHelper.findItemByMissionAndChapter(DownloadUtils.buildMissionId(fragment.resourceDetail.id), AccountHelper.getUserId());
        if (item != null && item.getStatus() == 5) {
            // Clearing the pre-download flag and saving is enough here, since the item is already
            // in status 5 and no new transfer is started.
            if (item.getIsPreDownload() == 1) {
                item.setIsPreDownload(0);
                DownloadDatabaseHelper.saveItemAndNotify(item);
                fragment.updateDownloadUi(item.getStatus(), item.getDownloadStatus());
            } else {
                // A status 5 item the user downloaded themselves: ask before downloading it again.
                fragment.showRestartDialog(item);
            }
        } else {
            // No stored item, or a status other than 5: startOrResumeDownload reads the item again
            // and decides.
            fragment.startOrResumeDownload();
        }
    }

    /**
     * Does nothing without an activity. The left button restarts through retryDownload; the right
     * button only closes the dialog.
     */
    public final void showRestartDialog(final DownloadItem item) {
        if (getActivity() == null) {
            return;
        }
        new CustomDialogFragment.Builder()
                .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                .setDlgContent(getString(R.string.download_dlg_restart_msg))
                .showCloseBtn(false)
                .showTitleImage(false)
                .setLeftBtnClick(getString(R.string.download_dlg_restart_confirm), new CustomDialogFragment.OnLeftBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(CustomDialogFragment dialog) {
                        // retryDownload updates the item in DownloadManager and then re-enters
                        // startOrResumeDownload.
                        retryDownload(item);
                        dialog.dismiss();
                    }
                })
                .setRightBtnClick("取消", new CustomDialogFragment.OnRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick(CustomDialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show(getActivity().getSupportFragmentManager(), "dialog_custom");
    }

    /**
     * On Wi-Fi the download starts right away after a toast; without Wi-Fi the item goes to
     * showWifiDialog, which asks first.
     */
    public final void startDownload(DownloadItem item) {
        if (NetUtil.isWifiConnected(getActivity())) {
            ToastUtil.showCustomToast(getString(R.string.download_pic_start_tips));
            // Only inside ResourceDetailActivity is the item refreshed from that activity's file
            // info: the decrypted file path becomes the URL, and checksum, creation time and size
            // are copied over.
            if (getActivity() instanceof ResourceDetailActivity) {
                InteractionFile.FileInfoBean fileInfo = ((ResourceDetailActivity) getActivity()).getFileInfo();
                if (fileInfo != null) {
                    try {
                        // If decryption throws, the stack trace is printed and the item keeps its
                        // previous URL, while the other fields below are still updated.
                        item.setUrl(DESUtil.decrypt(fileInfo.getFilePath(), Utils.getEncryptedKey()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.setIsPreDownload(0);
                    item.setFileMd5(fileInfo.getFileMd5());
                    item.setLastModify(String.valueOf(fileInfo.getCreateTime()));
                    item.setTotalLength(fileInfo.getFileSize());
                }
            }
            // Only the bytes still missing count toward the space check; for example 50 MB total
            // with 20 MB done needs 30 MB free.
            long spaceSize = item.getPicTotalSize() - item.getPicDownloadSize();
            if (checkStorageSpace(spaceSize)) {
                // subscribe() starts the add; its result is not used here, progress arrives
                // through subscribeDownloadEvents.
                DownloadManager.getInstance(getActivity()).addDownload(item).subscribe();
            }
        } else {
            showWifiDialog(item);
        }
    }

    /**
     * Reads the stored item again so the decision uses current state. Without one, a new item is
     * built from resourceDetail; a status 5 pre-download is only converted to a normal download
     * and redrawn, with no transfer.
     */
    public final void startOrResumeDownload() {
        DownloadItem item = DownloadDatabaseHelper.findItemByMissionAndChapter(DownloadUtils.buildMissionId(resourceDetail.id), AccountHelper.getUserId());
        if (item == null) {
            item = DataConvertHelper.toDownloadItem(resourceDetail);
        } else if (item.getStatus() == 5 && item.getIsPreDownload() == 1) {
            item.setIsPreDownload(0);
            DownloadDatabaseHelper.saveItemAndNotify(item);
            updateDownloadUi(item.getStatus(), item.getDownloadStatus());
            return;
        }

        // For status 2 or 1 the item is removed from DownloadManager and restarted only if it was
        // a pre-download; otherwise this call just removes it.
        if (item.getStatus() == 2 || item.getStatus() == 1) {
            DownloadManager.getInstance(getActivity()).removeItem(item.getMissionId()).subscribe();

            if (item.getIsPreDownload() == 1) {
                item.setIsPreDownload(0);
                startDownload(item);
            }
        } else {
            // Every other status, including a freshly built item, goes straight to startDownload.
            startDownload(item);
        }
    }

    /**
     * Maps a download status to the download button's icon, label and progress bar, labelling
     * status 5 as completed, 2 with the percent text, 1 as started and 3 or 6 as paused.
     */
    public final void updateDownloadUi(int status, DownloadProgress progress) {
        // Integer percentage, for example 30 of 120 bytes gives 3000 / 120 = 25.
        int downloadedRate = (int) ((progress.getDownloadedSize() * 100.0f) / progress.getTotalSize());
        downloadView.setEnabled(true);
        switch (status) {
            case 5:
                downloadView.setResourcesId(R.drawable.icon_download_playback_settings, getString(R.string.download_status_completed));
                downloadView.hideProgressBar();
                break;
            case 2:
                downloadView.setResourcesId(R.drawable.icon_downloads_playback_settings, getString(R.string.download_progresee, progress.getPercentText()));
                // The bar only moves forward: with lastProgress 25, a rate of 25 or 100 leaves it
                // as it is, while 40 sets lastProgress to 40 and redraws.
                if (downloadedRate < 100 && downloadedRate > lastProgress) {
                    lastProgress = downloadedRate;
                    updateProgressBar();
                }
                break;
            case 1:
                downloadView.setResourcesId(R.drawable.icon_download_playback_settings, getString(R.string.download_status_start));
                downloadView.hideProgressBar();
                break;
            // Statuses 3 and 6 share the paused label and still advance the bar the same way as
            // status 2.
            case 3:
            case 6:
                downloadView.setResourcesId(R.drawable.icon_download_playback_settings, getString(R.string.download_status_pasue));
                if (downloadedRate < 100 && downloadedRate > lastProgress) {
                    lastProgress = downloadedRate;
                    updateProgressBar();
                }
                break;
            // Any status not listed shows the plain download label and hides the bar.
            default:
                downloadView.setResourcesId(R.drawable.icon_download_playback_settings, getString(R.string.download_status_download));
                downloadView.hideProgressBar();
                break;
        }
    }

    /**
     * true selects the manual icon and false the automatic icon; the label text is the same in
     * both cases.
     */
    public final void updateAutoFlipIcon(boolean isAutoFlip) {
        if (isAutoFlip) {
            flipView.setResourcesId(R.drawable.icon_manual_playback_settings, getString(R.string.setting_panel_flip_auto));
        } else {
            flipView.setResourcesId(R.drawable.icon_automatic_playback_settings, getString(R.string.setting_panel_flip_auto));
        }
    }

    public final void updateLockIcon() {
        lockView.setResourcesId(R.drawable.icon_lock_playback_setting, getString(R.string.setting_panel_lock));
    }

    /**
     * The loop button is always removed, the lock button only when hideLock is set and the flip
     * button when isAutoPagingHidden returns true; the rest are then drawn and wired.
     */
    @Override
    public void initExtraViews() {
        //判断是否显示锁定
        if (hideLock) {
            dividePanel.removeView(lockView);
        }
        dividePanel.removeView(loopView);
        if (isAutoPagingHidden()) {
            dividePanel.removeView(flipView);
        }
        updateLockIcon();
        // A never-saved picture_auto_flip preference counts as true, the same default
        // AutoFlipClickListener reads.
        updateAutoFlipIcon(PreferencesUtil.getInstance(getActivity()).getBooleanOr("picture_auto_flip", true));
        lockView.setOnClickListener(new LockClickListener(this));
        flipView.setOnClickListener(new AutoFlipClickListener(this));
        // Must run after the views exist: it draws the download button, subscribes to download
        // events and sets the download click listener.
        refreshDownloadStatus();
        setupListenButton();
    }

    public final boolean checkCopyrightRestriction() {
        if (((getActivity() != null && resourceDetail.allAreaCannotDownload()) || resourceDetail.someAreaCannotDownload())
                && !Utils.isActivityGone(getActivity())) {
            new CustomDialogFragment.Builder()
                    .setDlgContent(getResources().getString(R.string.download_copyright_tips))
                    .showBtnLayout(false).showBgMarginTop(false)
                    .showCloseBtn(false)
                    .setContentTextMarginLeft(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_32))
                    .setContentTextMarginTop(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_45))
                    .setContentTextMarginRight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_32))
                    .setDlgBgHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_141))
                    .setDlgContentHeight(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_117))
                    .setContentMarginTop(ConvertUtils.dimenToPx(MainApplication.getInstance(), R.dimen.dimen_12))
                    .build().show(getActivity().getSupportFragmentManager(), "dialog_custom");
            return false;
        }
        return true;
    }

    /**
     * Without a stored price the download check runs directly. With one, the resource counts as
     * unlocked when its price type is 0, its buys field equals "all", or a VIP2 user meets a
     * VIP-free strategy; otherwise a purchase prompt is shown while the activity is alive.
     */
    public final void checkPriceAndDownload() {
        final EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
        if (priceTable != null) {
            PriceInfo priceInfo = DataConvertHelper.toPriceInfo(priceTable);
            boolean allUnlocked = priceInfo.priceType == 0
                    || TextUtils.equals(priceInfo.buys, "all")
                    || AccountHelper.isVip2() && ResStrategyHelper.isVipFree(priceTable.getStrategy());
            if (allUnlocked) {
                checkDownloadStatus();
            } else if (!Utils.isActivityGone(getActivity())) {
                new CustomDialogFragment.Builder()
                        .setDlgTitle("下载确认")
                        .setDlgContent("是否付费购买后下载")
                        .showCloseBtn(false)
                        .showTitleImage(false)
                        .setLeftBtnClick("付费购买", new CustomDialogFragment.OnLeftBtnClickListener() {
                            @Override
                            public void onLeftBtnClick(CustomDialogFragment dialog) {
                                dialog.dismiss();
                                // The prompt is dismissed first, then showPaymentDialog opens the
                                // payment flow for the same price table.
                                showPaymentDialog(priceTable);
                            }
                        })
                        .setRightBtnClick("取消", new CustomDialogFragment.OnRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick(CustomDialogFragment dialog) {
                                dialog.dismiss();
                            }
                        })
                        .build().show(getFragmentManager(), "download_remind_dialog");
            }
        } else {
            checkDownloadStatus();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposes every download event subscription so updateDownloadUi stops receiving events
        // once the views are gone.
        super.onDestroyView();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucceedEvent(LoginSuccessEvent event) {
        // The stored item is looked up by user id, so the button is redrawn and resubscribed after
        // login.
        refreshDownloadStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSucceedEvent(PaymentSucceedEvent event) {
        // Only a payment whose order id equals the resource id restarts the download; a null
        // resourceDetail ignores every payment.
        if (resourceDetail != null && event.getOrderId() == resourceDetail.id) {
            startOrResumeDownload();
        }
    }

    /**
     * Returns true when free space covers currentDownloadSize. Otherwise shows the shortfall in
     * MB, rounded down to two decimals, and returns false: 5,767,168 bytes short shows 5.5,
     * 1,000,000 bytes short shows 0.95.
     */
    public final boolean checkStorageSpace(long currentDownloadSize) {
        long lackSize = currentDownloadSize - Utils.getAvailableSdcardSize();
        if (lackSize > 0) {
            float lackSizeInMB = lackSize / 1048576.0F;
            String sizeStr = Utils.formatFloat(lackSizeInMB, RoundingMode.DOWN, "#.##");
            DialogFragmentManager.showSpaceNotEnoughDialog(getActivity(),
                    getString(R.string.space_non_enough_dialog_msg, sizeStr));
            return false;
        }
        return true;
    }

    /**
     * The user_no_wifi_download preference, default true, picks between two dialogs. When true,
     * the left button downloads anyway after the space check; when false, it opens
     * SafeLockFragment and, after unlocking, the settings screen at tab index 1.
     */
    public final void showWifiDialog(final DownloadItem item) {
        boolean noWifiDownload = PreferencesUtil.getInstance(MainApplication.getInstance())
                .getBooleanOr("user_no_wifi_download", true);
        // The preference is read through the application instance, so only the dialog part needs
        // the activity.
        if (getActivity() == null) {
            return;
        }
        if (noWifiDownload) {
            new CustomDialogFragment.Builder()
                    .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                    .setDlgContent(getString(R.string.download_dlg_wifi_msg))
                    .showCloseBtn(false)
                    .showTitleImage(false)
                    .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_continer), new CustomDialogFragment.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(CustomDialogFragment dialog) {
                            ToastUtil.showCustomToast(getString(R.string.download_pic_start_tips));
                            long spaceSize = item.getPicTotalSize() - item.getPicDownloadSize();
                            // Same remaining-bytes space check as startDownload, repeated because
                            // this path skips startDownload.
                            if (checkStorageSpace(spaceSize)) {
                                DownloadManager.getInstance(getActivity()).addDownload(item).subscribe();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                        @Override
                        public void onRightBtnClick(CustomDialogFragment dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build().show(getActivity().getSupportFragmentManager(), "dialog_custom");
        } else {
            new CustomDialogFragment.Builder()
                    .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                    .setDlgContent(getString(R.string.download_dlg_wifi_msg))
                    .showCloseBtn(false)
                    .showTitleImage(false)
                    .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_reset), new CustomDialogFragment.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(CustomDialogFragment dialog) {
                            // SafeLockFragment is shown only while the activity is alive; the
                            // prompt closes in either case.
                            if (!Utils.isActivityGone(getActivity())) {
                                SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {
                                    @Override
                                    public void onUnLockSuccess() {
                                        // The settings screen opens only from the unlock callback,
                                        // so the lock must be passed first.
                                        ParameterValue pv = JumpUtils.getInstance().newParameterValue();
                                        pv.setTargetClass(SettingTabActivity.class);
                                        pv.putInt2("curr_index", 1);
                                        pv.start(getActivity());
                                    }
                                }).show(getActivity().getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
                            }
                            dialog.dismiss();
                        }
                    })
                    .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                        @Override
                        public void onRightBtnClick(CustomDialogFragment dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build().show(getActivity().getSupportFragmentManager(), "dialog_custom");
        }
    }

    /**
     * Updates the item through DownloadManager.updateItem, subscribed on the io scheduler, then
     * calls startOrResumeDownload for each emitted value.
     */
    public final void retryDownload(DownloadItem item) {
        DownloadManager.getInstance(getActivity()).updateItem(item.getMissionId(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startOrResumeDownload();
                    }
                });
    }

    /**
     * Draws the download button from the stored item, resets lastProgress and subscribes to
     * events; a missing item or a pre-download shows the plain download label.
     */
    public final void refreshDownloadStatus() {
        if (resourceDetail == null) {
            return;
        }
        DownloadItem item = DownloadDatabaseHelper.findItemByMissionAndChapter(DownloadUtils.buildMissionId(resourceDetail.id), AccountHelper.getUserId());
        if (item == null || item.getIsPreDownload() == 1) {
            downloadView.setResourcesId(R.drawable.icon_download_playback_settings, "下载");
        } else {
            updateDownloadUi(item.getStatus(), item.getDownloadStatus());
        }
        lastProgress = 0;
        // Each call adds one more subscription to disposables; all are released together in
        // onDestroyView.
        subscribeDownloadEvents();
        downloadView.setOnClickListener(new PictureDownloadClickListener(this));
    }

    /**
     * Outside Cocos pages the button gets its icon, label and ListenPictureClickListener.
     */
    public final void setupListenButton() {
        // 如果是Cocos页面，隐藏收听按钮
        if (getActivity() instanceof CocosPictureReadingActivity) {
            dividePanel.removeView(listenPictureView);
        } else {
            listenPictureView.setResourcesId(R.drawable.icon_listen_settings, getString(R.string.setting_panel_listen_picture));
            listenPictureView.setOnClickListener(new ListenPictureClickListener(this));
        }
    }

    /**
     * Posts LockStateEvent with false to subscribers and then closes the panel.
     */
    public final void lockAndDismiss() {
        ToastUtil.showCustomToast(getString(R.string.setting_panel_flip_lock_tips));
        EventBus.getDefault().post(new LockStateEvent(false));
        dismiss();
    }

    /**
     * Listens to events for this resource's mission id; pre-download events are skipped so
     * background downloads leave the button alone, and errors and completion do nothing.
     */
    public final void subscribeDownloadEvents() {
        if (resourceDetail == null) {
            return;
        }
        DisposableObserver<DownloadEvent> observer = new DisposableObserver<DownloadEvent>() {
            @Override
            public void onNext(DownloadEvent value) {
                if (value.getIsPreDownload() != 1) {
                    updateDownloadUi(value.getFlag(), value.getDownloadProgress());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // subscribeWith returns the observer itself, which is then kept in disposables.
        DownloadManager.getInstance(getActivity()).observeEvents(DownloadUtils.buildMissionId(resourceDetail.id)).subscribeWith(observer);
        disposables.add(observer);
    }

    /**
     * Draws lastProgress only while the activity is alive and the fragment is attached, since
     * events may arrive after the panel has gone.
     */
    public final void updateProgressBar() {
        if (!Utils.isActivityGone(getActivity())) {
            if (isAdded()) {
                downloadView.updateProgressBar(lastProgress);
            }
        }
    }

    /**
     * Returns this so the call can chain after newInstance; it must come before initExtraViews
     * reads hideLock.
     */
    public PictureSettingDialogFragment setHideLock(boolean isHide) {
        this.hideLock = isHide;
        return this;
    }

    /**
     * On Cocos pages payment goes through CocosPictureReadingActivity's static whole-book payment.
     * Otherwise a dialog from PaymentDialogFactory is shown under the tag dlg_payment, unless one
     * with that tag is already visible or the factory returns null.
     */
    public final void showPaymentDialog(EntityPriceTable priceTable) {
        if (getActivity() instanceof CocosPictureReadingActivity) {
            CocosPictureReadingActivity.showWholeBookPayment(resourceDetail.id, resourceDetail.name);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (DialogFragmentManager.isDialogVisible(getActivity().getSupportFragmentManager(), "dlg_payment")) {
            return;
        }
        DialogFragment dialogFragment = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name,
                DataConvertHelper.toPriceInfo(priceTable),
                resourceDetail.resourceType);
        if (dialogFragment != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dlg_payment");
        }
    }

    @Override
    public boolean userEventBus() {
        return true;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so callers can write throw sneakyThrow(t)
        // without declaring checked exceptions.
        throw (T) thrown;
    }

    /**
     * Lock button listener: the click passes through MediaPlayAspect with the annotated sound file
     * before invokeClick calls lockAndDismiss.
     */
    public static class LockClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart staticPart = null;
        public static Annotation annotation;
        public final PictureSettingDialogFragment fragment;

        static {
            // Builds the static join point once, before any click can need it.
            initFactory();
        }

        public static void initFactory() {
            Factory factory = new Factory("PictureSettingDialogFragment.java", LockClickListener.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment$LockClickListener", "android.view.View", "v", "", "void"), 108);
        }

        public LockClickListener(PictureSettingDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // Order must match AjcClosure1.run: listener, view, join point.
                Object[] state = {this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new LockClickListener.AjcClosure1(state)
                        .linkClosureAndJoinPoint(69648);
                Annotation annotation = LockClickListener.annotation;
                if (annotation == null) {
                    annotation = LockClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    LockClickListener.annotation = annotation;
                }
                // invokeClick runs only if the aspect proceeds the join point.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Click body, reached only through AjcClosure1.run.
         */
        public static final void invokeClick(LockClickListener wrapper, View view, JoinPoint joinPoint) {
            PictureSettingDialogFragment pictureSettingDialogFragment = wrapper.fragment;
            pictureSettingDialogFragment.lockAndDismiss();
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Same unchecked rethrow as the outer class's helper, kept here for use inside this
            // listener.
            throw (T) thrown;
        }

        /**
         * Closure that the aspect proceeds through; it unpacks the state array and calls
         * invokeClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                LockClickListener.invokeClick(((LockClickListener) state[0]), ((View) state[1]), (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Right-button handler for a payment prompt. When isXiaoDuChannel is true it releases
     * BotSdkHelper instead of opening payment; the dialog is dismissed in both cases. priceTable
     * and fragment must be assigned before a click.
     */
    public static class PaymentRightBtnClickListener implements CustomDialogFragment.OnRightBtnClickListener {
        public EntityPriceTable priceTable;
        public PictureSettingDialogFragment fragment;

        @Override
        public void onRightBtnClick(CustomDialogFragment dialog) {
            if (UMengChannelUtil.isXiaoDuChannel()) {
                BotSdkHelper.getInstance().release();
            } else {
                PictureSettingDialogFragment.showPaymentDialogStatic(this.fragment, priceTable);
            }
            dialog.dismiss();
        }
    }

    /**
     * listen
     */
    public static class ListenPictureClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart staticPart = null;
        public static Annotation annotation;
        public final PictureSettingDialogFragment fragment;

        public static void initFactory() {
            Factory factory = new Factory("PictureSettingDialogFragment.java", ListenPictureClickListener.class);
            // Describes this listener's onClick(View) as a method-execution join point.
            staticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment$ListenPictureClickListener", "android.view.View", "v", "", "void"),
                    560
            );
        }

        static {
            // Runs after initFactory is declared, at class load, so staticPart is set before the
            // first click.
            initFactory();
        }

        public ListenPictureClickListener(PictureSettingDialogFragment paramPictureSettingDialogFragment) {
            this.fragment = paramPictureSettingDialogFragment;
        }

        @Override
        @MediaPlayApply("btn_click3_voice.mp3")
        public void onClick(View paramView) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, paramView);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // Order must match AjcClosure1.run: listener, view, join point.
                Object[] state = {this, paramView, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new ListenPictureClickListener.AjcClosure1(state)
                        .linkClosureAndJoinPoint(69648);
                Annotation annotation = ListenPictureClickListener.annotation;
                if (annotation == null) {
                    annotation = ListenPictureClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    ListenPictureClickListener.annotation = annotation;
                }
                // The aspect gets the annotated sound file; invokeClick runs only if it proceeds.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * In PictureReadingActivity the reader switches mode in place. Elsewhere the book is
         * opened through HbJumpHelper in listening mode at the saved section. The panel closes
         * afterwards, except when resourceDetail is null, which returns early.
         */
        public static final void invokeClick(ListenPictureClickListener listener, View paramView, JoinPoint paramJoinPoint) {
            if ((listener.fragment.getActivity() instanceof PictureReadingActivity)) {
                ((PictureReadingActivity) listener.fragment.getActivity()).switchMode(true);
            } else {
                ResourceDetail detail = listener.fragment.resourceDetail;
                if (detail == null) {
                    return;
                }
                ListenRecord record = ListenRecordDatabaseHelper.getRecordById(detail.id);
                int i = 0;
                // Resumes only unfinished records: chapterSection 3 on an unfinished record opens
                // at 3, while a missing or finished record opens at 0.
                if ((record != null) && (!record.isLocalReadFinish())) {
                    i = record.chapterSection;
                }
                HbJumpHelper.openPictureReading(listener.fragment.getActivity(), true, listener.fragment.resourceDetail.id, i);
            }
            // dismissAllowingStateLoss does not throw when the activity state has already been
            // saved, since the new screen may be opening at that moment.
            listener.fragment.dismissAllowingStateLoss();
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Unpacks listener, view and join point from the state array and runs invokeClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                ListenPictureClickListener.invokeClick(((ListenPictureClickListener) state[0]), ((View) state[1]), (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Auto-flip button listener; clicks pass through MediaPlayAspect before invokeClick toggles
     * the setting.
     */
    public static class AutoFlipClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart staticPart = null;
        public static Annotation annotation;
        public final PictureSettingDialogFragment fragment;

        public static void initFactory() {
            Factory factory = new Factory("PictureSettingDialogFragment.java", AutoFlipClickListener.class);
            // Describes this listener's onClick(View) as a method-execution join point.
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment$AutoFlipClickListener", "android.view.View", "v", "", "void"), 116);
        }

        static {
            initFactory();
        }

        public AutoFlipClickListener(PictureSettingDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // Order must match AjcClosure1.run: listener, view, join point.
                Object[] state = {this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new AutoFlipClickListener.AjcClosure1(state)
                        .linkClosureAndJoinPoint(69648);
                Annotation annotation = AutoFlipClickListener.annotation;
                if (annotation == null) {
                    annotation = AutoFlipClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    AutoFlipClickListener.annotation = annotation;
                }
                // invokeClick runs only if the aspect proceeds the join point.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Ignored during rapid clicks. Otherwise it inverts the stored picture_auto_flip value,
         * redraws the icon, saves the new value, shows the matching toast and posts AutoFlipEvent
         * with it.
         */
        public static final void invokeClick(AutoFlipClickListener listener, View view, JoinPoint joinPoint) {
            if (!Utils.isRapidClick()) {
                boolean autoFlip;
                // Default true: on a first click the missing value reads as true, so autoFlip
                // becomes false and manual flipping is saved.
                if (!PreferencesUtil.getInstance(listener.fragment.getActivity()).getBooleanOr("picture_auto_flip", true)) {
                    autoFlip = true;
                } else {
                    autoFlip = false;
                }
                PictureSettingDialogFragment.applyAutoFlip(listener.fragment, autoFlip);
                PreferencesUtil.getInstance(listener.fragment.getActivity()).putBoolean2("picture_auto_flip", autoFlip);
                ToastUtil.showCustomToast(listener.fragment.getString(autoFlip ? R.string.setting_panel_flip_auto_tips : R.string.setting_panel_flip_hand_tips));
                EventBus.getDefault().post(new AutoFlipEvent(autoFlip));
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Unpacks listener, view and join point from the state array and runs invokeClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                AutoFlipClickListener.invokeClick(((AutoFlipClickListener) state[0]), ((View) state[1]), (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Closure for checkDownloadStatus; PermissonAspect proceeds through it to reach
     * doCheckDownloadStatus.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // state[0] is the fragment and state[1] the join point, in the order
            // checkDownloadStatus packed them.
            PictureSettingDialogFragment.doCheckDownloadStatus(((PictureSettingDialogFragment) state[0]), (JoinPoint) state[1]);
            return null;
        }
    }
}
