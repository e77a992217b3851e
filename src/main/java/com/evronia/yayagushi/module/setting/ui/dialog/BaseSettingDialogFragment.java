/*
 * Implements the base playback-settings slide dialog, with rows for collect, download, sleep timer
 * and sharing, kept in step with server and local state. onCreate creates the disposable container
 * and registers on EventBus. createContentView inflates a layout chosen by channel and calls
 * initView, which binds the rows and then calls the subclass hook initExtraViews. onViewCreated
 * then prefetches the cover and asks the server for the collect state. Share clicks pass type
 * codes 0–4 to shareTo, and the flow ends in onShareEvent, which may start AddShareService and
 * closes the dialog. onDestroyView disposes the network work, unregisters from EventBus and drops
 * the share observer.
 */
package com.evronia.yayagushi.module.setting.ui.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.ShareEventReceive;
import com.evronia.yayagushi.aop.annotation.LoginCheck;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseSlideDialogFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.event.PlayTimeClockEvent;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.model.usercenter.CollectStatus;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.server.AddShareService;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.social.event.QQCallbackEvent;
import com.evronia.yayagushi.social.event.ShareState;
import com.evronia.yayagushi.social.share.listener.OnClientShareListener;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.share.ShareResourceManager;
import com.evronia.yayagushi.view.DivideLayout;
import com.evronia.yayagushi.view.PlaySettingItemView;
import com.evronia.yayagushi.view.dialog.Custom2DialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Callers or subclasses fill the public fields, above all resourceDetail and resourceSet, before
 * the view is built; most methods skip their work when these are null.
 */
public abstract class BaseSettingDialogFragment extends BaseSlideDialogFragment implements View.OnClickListener, OnClientShareListener {

    /**
     * Forwarded to TimeSettingDialogFragment when the sleep timer row is opened.
     */
    public boolean fromVideo;
    /**
     * Set by initShareHint; it is true unless the custom parameter is exactly "0", so a missing
     * parameter also counts as shown.
     */
    public boolean shareHintShown;

    /**
     * Drives the collect row, the collect requests and the cover prefetch; resourceSet drives
     * sharing and the auto-paging check.
     */
    public ResourceDetail resourceDetail;
    public ResourceDetailSet resourceSet;
    public PlaySettingItemView timeView;
    public PlaySettingItemView collectView;
    public PlaySettingItemView downloadView;
    public PlaySettingItemView flipView;
    public PlaySettingItemView lockView;
    public PlaySettingItemView loopView;
    public PlaySettingItemView listenPictureView;
    public DivideLayout dividePanel;
    public TextView shareHintView;
    public TextView loginView;
    /**
     * Holds every network and timer subscription so that onDestroyView can cancel them together.
     */
    public CompositeDisposable disposables;
    /**
     * At most one share runs at a time: shareTo disposes the previous observer before creating a
     * new one, and QQ callbacks go only to the current one.
     */
    public ShareResourceManager.ShareDisposableObserver shareObserver;

    /**
     * Last share type code chosen, later sent to AddShareService when the share succeeds.
     */
    public int shareType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must exist before onViewCreated, because loadCollectStatus adds its observer to it.
        disposables = new CompositeDisposable();
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle2(getString(R.string.setting_play_cfg));
        loadCover();
        // The collect row first shows the cached flag set in initView; this request then replaces
        // it with the server's answer.
        loadCollectStatus();

    }

    @Override
    public int getContentType() {
        // Falls back to 0 when no resource is attached.
        return resourceDetail != null ? resourceDetail.resourceType : 0;
    }

    public final void loadCollectStatus() {
        if (resourceDetail == null) {
            return;
        }

        // The request runs on the io scheduler, and results come back on the main thread so onNext
        // can touch views.
        Observable<CollectStatus> observable = ServerFactory.getResourceServer().getCollectStatus(100, resourceDetail.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<CollectStatus> observer = new DisposableObserver<CollectStatus>() {
            @Override
            public void onNext(CollectStatus status) {
                // A positive status id means collected; the same 1/0 value is written to the local
                // detail table. Errors are ignored, which leaves the cached state on screen.
                setCollectState(status.id > 0);
                EntityDetailDatabaseHelper.updateCollectionState(resourceDetail.id, status.id > 0 ? 1 : 0);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);

        // Registering the observer lets onDestroyView cancel a reply that is still pending.
        disposables.add(observer);
    }

    public abstract void initExtraViews();

    public final void loadCover() {
        prefetchCoverImage();
    }

    void setCollectState(boolean collected) {
        updateCollectView(collected);
    }

    /**
     * Called from createContentView. The collect and download rows are updated before
     * initExtraViews runs, so subclasses see rows that are already filled.
     */
    public final void initView(View contentView) {
        View shareTitle = contentView.findViewById(R.id.ll_share_title);
        DivideLayout dlShare = (DivideLayout) contentView.findViewById(R.id.dl_share_layout);
        dividePanel = (DivideLayout) contentView.findViewById(R.id.divide_layout);
        collectView = (PlaySettingItemView) contentView.findViewById(R.id.collect_view);
        downloadView = (PlaySettingItemView) contentView.findViewById(R.id.download_view);
        timeView = (PlaySettingItemView) contentView.findViewById(R.id.time_view);
        flipView = (PlaySettingItemView) contentView.findViewById(R.id.flip_view);
        lockView = (PlaySettingItemView) contentView.findViewById(R.id.lock_view);
        loopView = (PlaySettingItemView) contentView.findViewById(R.id.loop_view);
        listenPictureView = (PlaySettingItemView) contentView.findViewById(R.id.listen_picture_view);
        // QQ, Qzone and Weibo always get listeners here; the two WeChat items only get them in the
        // last channel branch below.
        timeView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        contentView.findViewById(R.id.layout_qq).setOnClickListener(this);
        contentView.findViewById(R.id.layout_qzone).setOnClickListener(this);
        contentView.findViewById(R.id.layout_weibo).setOnClickListener(this);

        // Shows the cached collect flag until loadCollectStatus returns.
        if (resourceDetail != null) {
            updateCollectView(resourceDetail.isCollected());
        }
        initShareHint(contentView);
        updateDownloadView();
        updateTimeView();
        initExtraViews();

        View llWx = contentView.findViewById(R.id.layout_wx);
        View llWxZone = contentView.findViewById(R.id.layout_wxzone);
        // When the inflated layout has no share row, dlShare is null, so no channel rule runs and
        // the WeChat items stay without listeners.
        if (null != dlShare) {
            // INVISIBLE hides the share block but keeps its space in the layout. In the XiaoDu
            // branch the download row is removed as well, and in the Byd branch only the two
            // WeChat items are removed.
            if (UMengChannelUtil.isCarLuxuryChannel()) {
                shareTitle.setVisibility(View.INVISIBLE);
                dlShare.setVisibility(View.INVISIBLE);
            } else if (UMengChannelUtil.isXiaoDuChannel()) {
                dividePanel.removeView(downloadView);
                shareTitle.setVisibility(View.INVISIBLE);
                dlShare.setVisibility(View.INVISIBLE);
            } else if (UMengChannelUtil.isCarBydChannel()) {
                dlShare.removeView(llWx);
                dlShare.removeView(llWxZone);
            } else {
                llWx.setOnClickListener(this);
                llWxZone.setOnClickListener(this);
            }
        }
    }

    public final void initShareHint(View contentView) {
        // TextUtils.equals treats a null parameter as different from "0", so the hint shows by
        // default.
        shareHintShown = !TextUtils.equals("0", CustomParamHelper.getInstance(getActivity()).getPref("resource_detail_show_share_vip_hint"));
        if (shareHintShown && !Cfg.isLionstoryBrand()) {
            shareHintView = contentView.findViewById(R.id.ftv_setting_play_panel_share_hint);
            shareHintView.setVisibility(View.VISIBLE);
            // A logged-out user gets an underlined login link; onResume swaps the hint text and
            // hides the link once the user returns logged in.
            if (!AccountHelper.isLogin()) {
                loginView = contentView.findViewById(R.id.ftv_setting_play_panel_login);
                shareHintView.setText(R.string.setting_panel_share_title_not_login_hint);
                loginView.setVisibility(View.VISIBLE);
                loginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                loginView.getPaint().setAntiAlias(true);
                loginView.setOnClickListener(this);
            } else {
                shareHintView.setText(R.string.setting_panel_share_title_login_hint);
            }
        }
    }

    @Override
    public View createContentView(ViewGroup container) {
        // Car channels get their own layout; both layouts must contain every id that initView
        // looks up without a null check.
        int layoutRes = UMengChannelUtil.isCarChannel() ? R.layout.setting_dig_play_car : R.layout.setting_dig_play;
        View contentView = LayoutInflater.from(getActivity()).inflate(layoutRes, container, false);
        initView(contentView);
        return contentView;
    }

    public boolean isAutoPagingHidden()
    {
        // Reads the flag from the set's own detail; with no set, the button is not hidden.
        if(null != resourceSet)
            return resourceSet.getResourceDetail().isHideBtnAutoPaging();
        return false;
    }

    public final void prefetchCoverImage() {
        if(resourceDetail != null){
            // Warms the image cache at 150×150, and only when the cover resolves to a non-empty
            // URL.
            String coverImageUrl = CoverUtils.getCoverUrl(resourceDetail.cover);
            if (!TextUtils.isEmpty(coverImageUrl)) {
                FrescoUtils.prefetchResizedImage(Utils.parseUriOrEmpty(coverImageUrl), 150, 150);
            }
        }
    }

    /**
     * Also writes the flag back into resourceDetail, so the next toggleCollect call picks the
     * opposite operation.
     */
    public final void updateCollectView(boolean collected) {
        if (collected)
            collectView.setResourcesId(R.drawable.icon_collected_playback_settings, getString(R.string.setting_panel_collected));
        else
            collectView.setResourcesId(R.drawable.icon_collection_playback_settings, getString(R.string.setting_panel_collect));
        // 更新缓存
        if (null != resourceDetail)
            resourceDetail.isCollection = collected ? 1 : 0;
    }


    public final void updateDownloadView() {
        downloadView.setResourcesId(R.drawable.icon_download_playback_settings, getString(R.string.setting_panel_download));
    }

    public final void updateTimeView() {
        String timeModelJson = PreferencesUtil.getInstance(getContext())
                .getString("setting_sleep_mode", "");
        // An empty preference means no timer was saved, so a default TimeModel(0, 0L) is used;
        // otherwise the stored JSON is parsed with Gson.
        TimeModel timeModel = TextUtils.isEmpty(timeModelJson) ? new TimeModel(0, 0L) : new Gson().fromJson(timeModelJson, TimeModel.class);

        if (timeModel.isClose()) {
            timeView.setResourcesId(R.drawable.icon_timedoff_playback_settings, getString(R.string.setting_panel_time_close));
        } else {
            timeView.setResourcesId(R.drawable.icon_timed_playback_settings, getString(R.string.setting_panel_time_open));
        }
    }

    /**
     * Returns early if the activity is gone, and shows a toast and stops when there is nothing to
     * share.
     */
    public final void shareTo(int shareType) {
        if (Utils.isActivityGone(getActivity())) {
            return;
        }

        if (resourceSet == null) {
            ToastUtil.showCustomToast("分享内容不能为空");
            return;
        }

        this.shareType = shareType;
        if (shareObserver != null && !shareObserver.isDisposed()) {
            shareObserver.dispose();
        }
        shareObserver = ShareResourceManager.shareFinishedResource(getActivity(), resourceSet, shareType, this);

        // In the picture-reading activity, the dialog closes itself 500 ms after the share starts.
        // Elsewhere, every type except 0 and 1 shows a loading indicator, which onResume clears.
        if(getActivity() instanceof CocosPictureReadingActivity){
            disposables.add(Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            dismissAllowingStateLoss();
                        }
                    }));
        }else if (shareType != 0 && shareType != 1) {
            showLoading(getString(R.string.downloading_start_text));
        }
    }

    @Override
    public void onShareResult(int statusCode, String statusText) {
        // Closing on any result code means the dialog never lingers after the share client reports
        // back.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles a user who went to log in from the link and came back.
        if (shareHintView != null && loginView != null && AccountHelper.isLogin()) {
            shareHintView.setText(R.string.setting_panel_share_title_login_hint);
            loginView.setVisibility(View.GONE);
        }
        // Clears any loading indicator that shareTo left when the user switched to a share app and
        // came back.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        // The share codes are 0 for layout_wx, 1 for layout_wxzone, 2 for layout_qq, 3 for
        // layout_qzone and 4 for layout_weibo; the same code flows through shareType to
        // ShareResourceManager and AddShareService.
        switch (v.getId()) {
            case R.id.layout_wx:
                shareTo(0);
                break;
            case R.id.layout_wxzone:
                shareTo(1);
                break;
            case R.id.layout_qq:
                shareTo(2);
                break;
            case R.id.layout_qzone:
                shareTo(3);
                break;
            case R.id.layout_weibo:
                shareTo(4);
                break;
            case R.id.time_view:
                toTimeView();
                break;
            case R.id.collect_view:
                jumpCollect();
                break;
            case R.id.ftv_setting_play_panel_login:
                JumpManager.jumpToLogin(getActivity());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQCallbackEvent(QQCallbackEvent event) {
        // QQ results arrive through EventBus and are forwarded only when a share is still active.
        if (shareObserver != null && !shareObserver.isDisposed()) {
            shareObserver.onQqCallback(event);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void toTimeView() {
        showTimeSettingBody(this);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void jumpCollect() {
        collectOrLogin(this);
    }

    @LoginCheck
    private void addCollect(int opType) {
        collectResource(this, opType);
    }

    /**
     * Logged-in users toggle the collect state; everyone else is sent to the login screen.
     */
    private void collectOrLogin(BaseSettingDialogFragment baseSettingDialogFragment) {
        if(AccountHelper.isLogin()){
            toggleCollect();
        }else{
            JumpManager.jumpToLogin(getActivity());
        }
    }

    /**
     * opType 1 removes an existing collect and 0 adds one; CollectObserver treats 0 as "now
     * collected". Nothing happens when no resource is attached.
     */
    public final void toggleCollect() {
        if (resourceDetail != null) {
            if (resourceDetail.isCollected()){
                addCollect(1);
            }else{
                addCollect(0);
            }
        }
    }

    /**
     * Opens the timer dialog with fromVideo and the resource type, using 0 when there is no
     * resource. It does nothing once the activity is gone.
     */
    private static void showTimeSettingBody(BaseSettingDialogFragment baseSettingDialogFragment) {
        if (!Utils.isActivityGone(baseSettingDialogFragment.getActivity())) {
            int resourceType = 0;
            if (baseSettingDialogFragment.resourceDetail != null) {
                resourceType = baseSettingDialogFragment.resourceDetail.resourceType;
            }
            TimeSettingDialogFragment.newInstance(baseSettingDialogFragment.fromVideo, resourceType).show(baseSettingDialogFragment.getActivity().getSupportFragmentManager(), "dialog_time");
        }

    }

    /**
     * Sends the collect or uncollect request on the io scheduler; CollectObserver handles the
     * reply on the main thread and is tracked in disposables.
     */
    private static void collectResource(BaseSettingDialogFragment baseSettingDialogFragment, int opType) {
        if (baseSettingDialogFragment.resourceDetail == null) {
            return;
        }

        Observable<DataResult> dataResultObservable;
        dataResultObservable = ServerFactory.getResourceServer().getResourceResult(100, baseSettingDialogFragment.resourceDetail.id, opType);

        Observable<DataResult> newDataResultObservable = dataResultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Observable<DataResult> finalDataResultObservable = newDataResultObservable;
        DisposableObserver<DataResult> disposableObserver = new CollectObserver(baseSettingDialogFragment,opType);
        finalDataResultObservable.subscribeWith(disposableObserver);

        baseSettingDialogFragment.disposables.add(disposableObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeUpdate(PlayTimeClockEvent event) {
        updateTimeView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareState event) {
        String resultTip = ShareEventReceive.getShareResultTip(MainApplication.getInstance().getApplicationContext(), event);
        if (!StringUtil.isEmptyOrNull(resultTip)) {
            ToastUtil.showCustomToast(resultTip);
        }
        if (event.status == 0) {
            startShareService();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Sends the vip-invite flag as 1 or 0, together with the shared resource id, the chosen share
     * type and the current time in milliseconds as a string.
     */
    public final void startShareService() {
        boolean isVipInvite = ShareResourceManager.isVipInviteEnabled();
        if (getActivity() != null) {
            Intent intent = AddShareService.createIntent(getActivity(),
                    isVipInvite ? 1 : 0,
                    24, resourceSet.getResourceDetail().id,
                    100,
                    0L, shareType, String.valueOf(System.currentTimeMillis()));
            getActivity().startService(intent);
        }
    }

    /**
     * Saves the current time under app_install_days and clears app_support_show, so
     * showSupportDialog will not ask again.
     */
    public final void markSupportPromptShown() {
        PreferencesUtil.getInstance(MainApplication.getInstance()).putLong2("app_install_days", System.currentTimeMillis());
        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("app_support_show", false);
    }

    /**
     * Skipped for car and XiaoDu channels. The stored time defaults to 0, so if nothing was ever
     * saved the three-day test passes and only the flag decides. Both buttons call
     * markSupportPromptShown.
     */
    public final void showSupportDialog() {
        if (getActivity() != null && !UMengChannelUtil.isCarChannel() && !UMengChannelUtil.isXiaoDuChannel()) {
            long installTime = PreferencesUtil.getInstance(MainApplication.getInstance()).getLong("app_install_days", 0L);
            boolean supportShow = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("app_support_show", true);
            // ask at most once, and only when three days have passed since the stored time
            if (System.currentTimeMillis() - installTime >= 259200000L && supportShow) {
                new Custom2DialogFragment.Builder().setTitle(getResources().getString(R.string.setting_good_support))
                        .setMsg(getResources().getString(R.string.tips_good_support_msg))
                        .setConfirmBt(getResources().getString(R.string.tips_good_support_confirm),
                                new Custom2DialogFragment.OnButtonClickListener() {
                                    @Override
                                    public void onClick(Custom2DialogFragment fragment) {
                                        markSupportPromptShown();
                                        Utils.gotoMarket();
                                        fragment.dismiss();
                                    }
                                })
                        .setCancelBt(getResources().getString(R.string.cancel),
                                new Custom2DialogFragment.OnButtonClickListener() {
                                    @Override
                                    public void onClick(Custom2DialogFragment fragment) {
                                        markSupportPromptShown();
                                        fragment.dismiss();
                                    }
                                })
                        .build().show(getActivity().getSupportFragmentManager(), "exit_dialog");
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending collect and timer work so that no callback touches views after they are
        // destroyed.
        disposables.dispose();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The field is cleared only in the branch where this method disposed it.
        if(shareObserver != null){
            if(!shareObserver.isDisposed()){
                shareObserver.dispose();
                shareObserver = null;
            }
        }
    }

    @Override
    public boolean userEventBus() {
        return true;
    }

    /**
     * Must be set before the timer row is opened, because showTimeSettingBody reads the field at
     * that time.
     */
    public void setFromVideo(boolean fromVideo) {
        this.fromVideo = fromVideo;
    }
}
