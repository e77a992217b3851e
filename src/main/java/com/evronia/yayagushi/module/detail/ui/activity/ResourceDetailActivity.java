/*
 * Hosts the detail page for one resource, choosing an audio or picture fragment to show it once
 * its data arrives. The id comes from the launching intent's extras, or from the chapter the
 * shared media player is currently playing. A presenter loads the detail set and VIP suit info and
 * reports back through the contract's view callbacks. The shared bundle intentExtras carries id,
 * showDownload and finally the loaded detail set into the fragment. EventBus events can reload the
 * detail, open the payment dialog or show a recommendation. The presenter exists only after
 * loadDetailData has found intent extras.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.zensaria.lib.arms.utils.DESUtil;
import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.AudioRecommentEvent;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.ShowBuyDialogEvent;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.InteractionFile;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.model.vip.VipSuitsInfo;
import com.evronia.yayagushi.module.detail.mvp.contract.ResourceDetailContract;
import com.evronia.yayagushi.module.detail.mvp.model.DetailDataModel;
import com.evronia.yayagushi.module.detail.mvp.presenter.ResourceDetailPresenter;
import com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailFragment;
import com.evronia.yayagushi.module.detail.ui.fragment.BaseResourceDetailFragment;
import com.evronia.yayagushi.module.detail.ui.fragment.DownloadChapterDialogFragment;
import com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailFragment;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.social.event.QQCallbackEvent;
import com.evronia.yayagushi.statistics.StatisticsManager;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.dialog.ResourceRecommendDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: each show method receives one loaded result and turns it into
 * fragments, dialogs, toasts, downloads or stored preferences.
 */
public class ResourceDetailActivity extends BaseActivity implements ResourceDetailContract.View {
    /**
     * Created only in loadDetailData, so it stays null when the starting intent has no extras;
     * onDestroy checks for that.
     */
    public ResourceDetailPresenter presenter;
    /**
     * Used both as the source of the id and showDownload flags and as the argument bundle handed
     * to the detail fragment.
     */
    public Bundle intentExtras;
    /**
     * Stays 0 when neither the extras nor the playing chapter supply an id.
     */
    public long resourceId;
    /**
     * Set to null after its first inflate, so the title bar is inflated at most once even if
     * loading starts again.
     */
    public ViewStub titleNavBarStub;
    public View errorLayout;
    public ResourceRecommendDialog recommendDialog;
    /**
     * Gets every touch event before normal dispatch but cannot consume it.
     */
    public MyOnTouchListener touchListener;
    public ResourceDetail resourceDetail;
    /**
     * Holds the status of the last interaction file result, including statuses the switch does not
     * handle.
     */
    public int resultStatus = 0;
    /**
     * Read only in loadDetailData, so an intent delivered through onNewIntent keeps the first
     * intent's value.
     */
    public boolean showDownload = false;

    /**
     * Holds the file info from the last interaction result handled by updateDownloadItem;
     * getFileInfo returns it.
     */
    public InteractionFile.FileInfoBean fileInfo;

    @Override
    public String getPageTitle() {
        return "资源详情页";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Lets an attached component observe raw touch events on the whole activity through
     * dispatchTouchEvent.
     */
    public interface MyOnTouchListener {
        void handleTouchEvent(MotionEvent event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before loading starts, so errorLayout is set before a detail
        // callback fades it out.
        setContentView(R.layout.detail_act_home);
        initView();
        loadDetailData();
        // Runs after loadDetailData, so the tracked id is the resolved one, or 0 when extras were
        // missing.
        trackEvent("c1", resourceId);
        StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_detail_page_count", 50, String.valueOf(resourceId)));
    }

    public final void initView() {
        titleNavBarStub = (ViewStub) findViewById(R.id.vs_title_nev_bar);
        errorLayout = findViewById(R.id.error_layout);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // created the activity.
        setIntent(intent);
        intentExtras = intent.getExtras();
        resolveResourceId();
        // The existing presenter is reused with the new id instead of building a new one as
        // loadDetailData does.
        presenter.resourceId = resourceId;
        presenter.loadResourceDetailSet(273);
        presenter.loadVipSuits();
        trackEvent("c1", resourceId);
        StatisticsManager.getInstance().recordCustomEvent(new EventParam("event_detail_page_count", 50, String.valueOf(resourceId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any sound started while the recommendation dialog was open.
        SoundPoolManager.getInstance().stopSound();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Utils.adaptBydNewDevice(this);
    }

    @Override
    public View getStateView() {
        return findViewById(R.id.error_view);
    }

    /**
     * The back button in the title bar leads here, so the annotated click sound goes with closing
     * the page.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        finish();
    }

    @Override
    public void onLoadStart() {
        // The stub is non-null only before its first inflate, so later load starts skip this
        // block.
        if (titleNavBarStub != null) {
            View titleView = titleNavBarStub.inflate();
            View ivBack = titleView.findViewById(R.id.iv_back);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            titleNavBarStub = null;
        }
    }

    @MediaPlayApply("audio_listen_finish_voice.mp3")
    private void playRecommendVoice() {
        // the sound itself is played by the MediaPlayApply aspect
    }

    @Override
    public void onLoadFinish() {
        ToastUtil.showCustomToast("已到最后一集啦");
    }

    @Override
    public void showResourceItem(ResourceItem resourceItem) {
        // The annotated voice is requested before the recommendation dialog opens.
        playRecommendVoice();
        showRecommendDialog(resourceItem);
    }

    /**
     * On an io thread, it checks whether an existing download of this resource is out of date and
     * replaces it. Nothing happens when no download record exists for the mission id.
     */
    public final void updateDownloadItem(InteractionFile.FileInfoBean fileInfo) {
        this.fileInfo = fileInfo;
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                String itemId = DownloadUtils.buildMissionId(resourceId);
                DownloadItem item = DownloadDatabaseHelper.findItem(itemId);
                if (item != null) {
                    // If the stored last-modify text is not a number, the time stays 0, so any
                    // positive server create time counts as newer.
                    long downloadFileCreateTime = 0L;
                    try {
                        downloadFileCreateTime = Long.parseLong(item.getLastModify());
                    } catch (Exception e1) {
                    }
                    // A re-download happens when the local copy is older or was saved under
                    // another app version. Example: stored "1000" against createTime 2000 gives
                    // 1000 < 2000, so the old item and its files are deleted.
                    if (downloadFileCreateTime < fileInfo.getCreateTime()
                            || !TextUtils.equals(Cfg.getVersionName(), item.getCocosVersion())) {
                        //如果已经更新，删除重新下载
                        DownloadDatabaseHelper.deleteItemAndFilesAsync(item, true);
                        // Reads resourceDetail, which showResourceDetailSet assigns before it asks
                        // the presenter for the interaction file.
                        DownloadItem downloadItem = DataConvertHelper.toDownloadItem(resourceDetail);
                        // Keeps the old item's pre-download flag so the replacement is queued the
                        // same way.
                        downloadItem.setIsPreDownload(item.getIsPreDownload());
                        // The server sends the file path encrypted; it is decrypted with the app
                        // key before it becomes the download URL.
                        downloadItem.setUrl(DESUtil.decrypt(fileInfo.getFilePath(), Utils.getEncryptedKey()));
                        downloadItem.setFileMd5(fileInfo.getFileMd5());
                        downloadItem.setLastModify(String.valueOf(fileInfo.getCreateTime()));
                        downloadItem.setTotalLength(fileInfo.getFileSize());
                        downloadItem.setCocosVersion(Cfg.getVersionName());
                        // Stores the server create time as the new last-modify and the current
                        // version as the new cocos version, so the next check compares against
                        // this download.
                        DownloadManager.getInstance(ResourceDetailActivity.this).addDownload(downloadItem).subscribe();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void showInteractionFile(DataResult<InteractionFile> result) {
        // A null result is ignored; any status other than 0, 10011 and 10012 is only stored in
        // resultStatus.
        if (result != null) {
            resultStatus = result.getStatus();
            switch (resultStatus) {
                case 0:
                    InteractionFile data = result.getData();
                    // Status 0 without file info is handled like status 10012: the upgrade dialog
                    // opens.
                    if (data == null || data.getFileInfo() == null) {
                        DialogFragmentManager.showUpgradeDialog(ResourceDetailActivity.this);
                    } else {
                        updateDownloadItem(data.getFileInfo());
                    }
                    break;
                case 10011:
                    ToastUtil.showCustomToast("找不到资源");
                    break;
                case 10012:
                    DialogFragmentManager.showUpgradeDialog(ResourceDetailActivity.this);
                    break;
            }
        }
    }

    public InteractionFile.FileInfoBean getFileInfo() {
        return fileInfo;
    }

    /**
     * Needs intentExtras to be non-null, since it is read without a check.
     */
    public final void resolveResourceId() {
        // Reads intentExtras, which is set from the current intent in loadDetailData or onNewIntent,
        // or created in showResourceDetailSet.
        resourceId = intentExtras.getLong("id", 0L);
        LogUtil.logDebugWithThread("资源resourceId=" + resourceId);
        // Fallback example: extras without "id" give 0; if the player's current item wraps a
        // ResourceChapterItem whose parentId is 42, resourceId becomes 42.
        if (resourceId == 0L) {
            PlayerController playerController =
                    MediaPlayerUtils.getInstance().getPlayerController();
            if (playerController != null) {
                MusicItem currentItem = playerController.getCurrentItem();
                if (currentItem != null && currentItem.getData() instanceof ResourceChapterItem) {
                    resourceId = ((ResourceChapterItem) currentItem.getData()).parentId;
                }
            }
        }
    }

    /**
     * Clears the error layout, installs the fragment that matches the resource type, records the
     * listen and may open the download dialog.
     */
    @Override
    public void showResourceDetailSet(long refreshReqType, ResourceDetailSet resourceDetailSet) {
        hideErrorLayoutAnimated(refreshReqType);
        resourceDetail = resourceDetailSet.getResourceDetail();
        // The bundle is null when the activity started without extras, so a new one is made to
        // carry the detail set to the fragment.
        if (intentExtras == null) {
            intentExtras = new Bundle();
        }
        intentExtras.putSerializable(BaseResourceDetailFragment.EXTRA_RESOURCE_DETAIL_SET, resourceDetailSet);
        Class clazz = null;
        // Type 0 gets the audio fragment and type 1 the picture fragment; any other type leaves
        // the current fragment in place, but the listen record is still saved.
        switch (resourceDetail.resourceType) {
            case 0:
                clazz = AudioDetailFragment.class;
                break;
            case 1:
                clazz = PictureDetailFragment.class;
                if (resourceDetail.isInteration == 1) {
                    // Only interactive picture resources ask for the interaction file, which leads
                    // to showInteractionFile.
                    presenter.loadInteractionFile(resourceId);
                }
                break;
        }
        if (clazz != null) {
            Fragment fragment = FragmentUtil.createFragment(clazz, intentExtras);
            FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
        }

        //更新本地听书记录 addSum
        saveListenRecord(resourceDetail);
        // The flag is never reset, so the download dialog opens again on every detail delivery,
        // such as the reload after login.
        if (showDownload && !Utils.isActivityGone(this)) {
            DownloadChapterDialogFragment.newInstance(resourceDetail).show(getSupportFragmentManager(), "dialog_download");
        }
    }

    /**
     * Treats refreshReqType as a millisecond timestamp and compares it with the current time.
     */
    public final void hideErrorLayoutAnimated(long refreshReqType) {
        // Example: a value of 1000 read at time 1150 gives 150, which is not over 200, so the
        // layout is hidden at once with no fade.
        boolean hasShow = System.currentTimeMillis() - refreshReqType > 200L;
        if (hasShow) {
            // Fades alpha from 1 to 0 over 500 ms and sets GONE only when the animation ends, so
            // the view is still laid out during the fade.
            ObjectAnimator animator = ObjectAnimator.ofFloat(errorLayout, "alpha", 1.0f, 0.0f);
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    errorLayout.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one activity tag from the suits and stores it in preferences; null is stored when none
     * is found.
     */
    @Override
    public void showVipSuits(List<VipSuitsInfo.SuitItemInfo> suitInfos) {
        String activityTagFromSuitInfos = null;
        if (suitInfos != null) {
            for (VipSuitsInfo.SuitItemInfo info : suitInfos) {
                if (info != null && info.hasActivity()) {
                    VipSuitsInfo.SuitItemInfo.Activity activity = info.activity;
                    if (activity != null) {
                        int activityType = activity.activityType;
                        // A type-30 activity with a non-empty tag wins and ends the scan, while
                        // type 31 overwrites the tag and the scan goes on. Example: [31 "a", 30
                        // "x", 31 "b"] gives "x", while [31 "a", 30 "", 31 "b"] gives "b".
                        if (activityType == 30) {
                            if (!StringUtil.isEmpty(activity.activityTag)) {
                                activityTagFromSuitInfos = info.activity.activityTag;
                                break;
                            }
                        } else if (activityType == 31) {
                            activityTagFromSuitInfos = activity.activityTag;
                        }
                    }
                }
            }
        }
        // Writing null when nothing matched replaces any tag saved by an earlier call.
        PreferencesUtil.getInstance(this).putString2("pref_dlg_payment_vip_activity_tag", activityTagFromSuitInfos);
    }

    /**
     * Returns before creating the presenter when the intent has no extras.
     */
    public final void loadDetailData() {
        intentExtras = getIntent().getExtras();
        if (intentExtras == null) {
            return;
        }
        resolveResourceId();
        // Read after the id is resolved and before the presenter starts loading, so
        // showResourceDetailSet sees the flag when the result arrives.
        showDownload = intentExtras.getBoolean("showDownload", false);
        presenter = new ResourceDetailPresenter(new DetailDataModel(),
                this, resourceId);
        presenter.loadResourceDetailSet(273);
        presenter.loadVipSuits();
    }

    public void setTouchListener(MyOnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.handleTouchEvent(event);
        }
        // The listener only observes; normal dispatch always runs and decides the return value.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; other result codes are ignored.
        if (resultCode == RESULT_OK) {
            // For these two requests, publish_type 17 opens the service screen and any other type,
            // including 0 when the extra is absent, goes to the matching jump target.
            if (requestCode == 10009
                    || requestCode == 20003) {
                if (data != null) {
                    int type = data.getIntExtra("publish_type", 0);
                    if (type == 17) {
                        QYManager.openService(MainApplication.getInstance());
                    } else {
                        JumpUtils.getInstance()
                                .newParameterValueForType(type)
                                .start(this);
                    }
                }
            } else if (requestCode == 10103
                    || requestCode == 10104) {
                // These two request codes are passed on to EventBus subscribers as a
                // QQCallbackEvent.
                EventBus.getDefault().post(new QQCallbackEvent(requestCode, resultCode, data));
            }
        }
    }

    /**
     * Needs both a locally stored price row and loaded detail; without either, nothing is shown.
     */
    public void showPaymentDialog() {
        EntityPriceTable priceTable = EntityPriceDatabaseHelper.getPrice(resourceId);
        if (priceTable != null && resourceDetail != null) {
            // Skips only when a dialog with this tag is visible; an added but hidden one does not
            // stop a new dialog.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("dlg_payment");
            if (fragment instanceof BaseDialogFragment) {
                BaseDialogFragment dlgPayment = (BaseDialogFragment) fragment;
                if (dlgPayment.isVisible()) {
                    return;
                }
            }
            DialogFragment dialogFragment = PaymentDialogFactory.create(
                    resourceDetail.id,
                    resourceDetail.name,
                    DataConvertHelper.toPriceInfo(priceTable),
                    resourceDetail.resourceType
            );
            // The factory may return null, and then no dialog is shown.
            if (dialogFragment != null) {
                dialogFragment.show(getSupportFragmentManager(), "dlg_payment");
            }
        }
    }

    /**
     * Delivered on the main thread, so fragment transactions here run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBuyDialog(ShowBuyDialogEvent event) {
        showPaymentDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucceedEvent(LoginSuccessEvent eventLogin) {
        presenter.loadResourceDetailSet(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecomment(AudioRecommentEvent event) {
        // Acts only when the loaded resource is audio and its id matches the event.
        if (resourceDetail != null && resourceDetail.resourceType == 0
                && resourceDetail.id == event.resourceId) {
            presenter.loadResourceItem();
        }
    }

    /**
     * 展示推荐弹框
     */
    public final void showRecommendDialog(final ResourceItem resourceItem) {
        // Returns before building or showing the dialog once the activity is gone.
        if (Utils.isActivityGone(this)) {
            return;
        }
        // The dialog is built once, so its cover and the item captured by the listener stay those
        // of the first call.
        if (recommendDialog == null) {
            recommendDialog = new ResourceRecommendDialog.Builder()
                    .setResCover(resourceItem.cover)
                    .setOnPlayRecommendListener(new ResourceRecommendDialog.OnPlayRecommendListener() {
                        @Override
                        public void onClickPlay(ResourceRecommendDialog dialog) {
                            SoundPoolManager.getInstance().stopSound();
                            dialog.dismiss();
                            // Type 2 opens the video player, resuming from the saved listen record
                            // if there is one; other types open another detail page.
                            if (resourceItem.resourceType == 2) {
                                ListenRecord record = ListenRecordDatabaseHelper.getRecordById(resourceItem.id);
                                if (record != null) {
                                    long position = record.chapterPosition;
                                    int section = record.chapterSection;
                                    // The stored position is multiplied by 1000 before seeking; a
                                    // position of 12 becomes 12000.
                                    JumpManager.jumpToVideoSeek(ResourceDetailActivity.this,
                                            resourceItem.id, true, position * 1000, section);
                                } else {
                                    JumpManager.jumpToVideoPlay(ResourceDetailActivity.this, resourceItem.id, false);
                                }
                            } else {
                                JumpManager.jumpToResourceDetail(ResourceDetailActivity.this, resourceItem.id);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            SoundPoolManager.getInstance().stopSound();
                        }
                    })
                    .build();
        }
        // Avoids adding the fragment twice, whether or not its dialog has been created yet.
        Dialog dialog = recommendDialog.getDialog();
        if (dialog != null) {
            if (!dialog.isShowing() && !recommendDialog.isAdded()) {
                recommendDialog.show(getSupportFragmentManager(), "recommend_dialog");
            }
        } else {
            if (!recommendDialog.isAdded()) {
                recommendDialog.show(getSupportFragmentManager(), "recommend_dialog");
            }
        }
    }

    /**
     * 保存听书记录,资源详情获取成功就保存
     *
     * @param resourceDetail 资源详情
     */
    public final void saveListenRecord(final ResourceDetail resourceDetail) {
        // A null detail is skipped; otherwise the add-sum update runs on an io thread with the id
        // as a string and 0.
        if (resourceDetail != null) {
            Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> e) {
                    ListenRecordDatabaseHelper.updateAddSum(String.valueOf(resourceDetail.id), 0);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }
}
