package com.evronia.yayagushi.module.detail.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRefreshRecyclerFragment;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.RefreshChapterEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.mvp.contract.ChapterContract;
import com.evronia.yayagushi.module.detail.mvp.presenter.ChapterPresenter;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.adapter.BaseChapterAdapter;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.listener.OnItemClickListener;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抽象的章节列表，包括有声音频和故事绘本的图片
 */
public abstract class BaseAbstractChapterFragment extends BaseRefreshRecyclerFragment implements ChapterContract.View, OnItemClickListener<ResourceChapterItem> {

    public ChapterPresenter presenter;
    public BaseChapterAdapter adapter;

    public ResourceDetail resourceDetail;
    public long resourceId;
    public long currentChapterId;

    /**
     * Filled by downloadChaptersInBackground, either directly when the downloaded file exists or
     * from a download event with flag 5. This class only adds ids and never removes them.
     */
    public HashSet<Long> downloadedChapterIds = new HashSet<>();
    /**
     * Both extra keys are prefixed with the package name so they do not clash with other apps'
     * extras.
     */
    public static final String resourceDetailExtraKey = Cfg.getPackageName() + ".EXTRA_RESOURCE_DETAIL";
    public static final String chapterIdExtraKey = Cfg.getPackageName() + ".EXTRA_CHAPTER_ID";
    /**
     * Holds the download event observers. onDestroyView calls clear rather than dispose, so the
     * same container keeps working when the view is recreated.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public boolean useEventBus() {
        return true;
    }

    public abstract ChapterPresenter createPresenter();

    public abstract <T extends BaseChapterAdapter> T createAdapter();

    public int getInitialPage() {
        return 1;
    }

    @Override
    public void onLoadMoreError() {
        // Sets the same flag that a non-empty page sets in appendChapters, so the next scroll to
        // the end can retry the failed page.
        setLoadingMore(true);
        ToastUtil.showCustomToast(getString(R.string.tips_net_error_tips));
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh() {
        presenter.loadPrevPage();
    }

    @Override
    public void onPrevPageError() {
        setRefreshing(false);
        ToastUtil.showCustomToast(getString(R.string.tips_net_error_tips));
    }

    @Override
    public void prependChapters(List<ResourceChapterItem> list) {
        setRefreshing(false);
        // An empty previous page turns load-more off, as an empty next page does in
        // appendChapters.
        setLoadingMore(list.size() > 0);
        adapter.addItemsAt(0, list);
    }

    @Override
    public void showChapters(boolean initializing, List<ResourceChapterItem> list) {
        setRefreshing(false);
        // Only audio resources update the load-more flag from the first page. Other resources keep
        // whatever state the base class has.
        if (resourceDetail.isAudioResource()) {
            setLoadingMore(list.size() > 0);
        }
        adapter.replaceItems(list);
        // Only the first, replacing page starts the download scan. Prepended and appended pages
        // are not scanned.
        downloadChaptersInBackground(list);
    }

    @Override
    public void appendChapters(List<ResourceChapterItem> list) {
        setLoadingMore(list.size() > 0);
        adapter.addItems(list);
    }

    /**
     * canListen 1 and 2 each block playback with their own restriction tip. Any other value, such
     * as 0, allows it.
     */
    public boolean checkCanListen() {
        if (resourceDetail.canListen == 1) {
            showTip(getString(R.string.copyright_restriction_tips_all));
            return false;
        } else if (resourceDetail.canListen == 2) {
            showTip(getString(R.string.copyright_restriction_tips));
            return false;
        }
        return true;
    }

    /**
     * Returns true only when Utils says the dialog applies, a cached price table exists and
     * DialogFragmentManager reports the dialog as shown. The caller then skips the general payment
     * dialog. In the dialog's callback the XiaoDu channel releases the bot SDK instead of opening
     * payment, and the dialog is dismissed in both cases.
     */
    public final boolean showBuyPrompt(final ChapterItem chapter, final int parentRsType) {
        if (!Utils.shouldShowVipPastDialog(resourceId, chapter, false)) {
            return false;
        }
        final EntityPriceTable table = loadPriceTable();
        if (table == null) {
            return false;
        }
        return DialogFragmentManager.showVipPastDialog(getActivity(), table.getStrategy(), parentRsType, chapter.id,
                dlg -> {
                    if (UMengChannelUtil.isXiaoDuChannel()) {
                        BotSdkHelper.getInstance().release();
                    } else {
                        // 去购买
                        invokePayment(this, DataConvertHelper.toPriceInfo(table), parentRsType);
                    }
                    dlg.dismiss();
                });
    }

    @Override
    public void onItemClick(ResourceChapterItem resourceChapterItem, int position) {
        if (!checkCanListen()) {
            return;
        }

        PriceInfo priceInfo = DataConvertHelper.toPriceInfo(loadPriceTable());
        // On the XiaoDu channel a chapter whose access check passes is not played. A toast is
        // shown instead, and interactive books (resourceType 1 with isInteration 1) get their own
        // message.
        boolean xdActivityUnable = UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowed(resourceDetail, priceInfo);
        if (xdActivityUnable) {
            boolean interactionBook = resourceDetail.resourceType == 1 && resourceDetail.isInteration == 1;
            ToastUtil.showCustomToast(getString(interactionBook ? R.string.toast_nonsupport_play_interaction : R.string.toast_nonsupport_play_buy));
            return;
        }

        ChapterItem chapterItem = resourceChapterItem.chapterItem;
        // A readable chapter is handed to the subclass to play. Otherwise the VIP-expiry prompt
        // takes priority, and the payment dialog is shown only when that prompt did not appear.
        boolean canRead = chapterItem.canRead(resourceId, resourceChapterItem.parentResourceType, chapterItem);
        if (canRead) {
            playChapter(chapterItem, resourceChapterItem, position);
        } else {
            if (showBuyPrompt(chapterItem, resourceChapterItem.parentResourceType)) {
                return;
            }

            showPaymentDialog(priceInfo, resourceChapterItem.parentResourceType);
        }
    }

    public abstract void playChapter(ChapterItem ci, ResourceChapterItem rci, int position);

    /**
     * 显示版权限制对话框
     *
     * @param conent 版权限制内容
     */
    public final void showTip(String conent) {
        // Null or empty content shows nothing at all.
        if (StringUtil.isEmptyOrNull(conent)) return;
        // The dialog needs a live activity and its fragment manager. Otherwise the text falls back
        // to a toast.
        if (!Utils.isActivityGone(getActivity())) {
            new CustomDialogFragment.Builder()
                    .setDlgContent(conent)
                    .showTitle(false)
                    .showCloseBtn(false)
                    .showBtnLayout(false)
                    .showTitleImage(false)
                    .setNavHeight(ConvertUtils.getDimenPixelSize(getActivity(), R.dimen.dimen_60))
                    .setDlgBgHeight(ConvertUtils.getDimenPixelSize(getActivity(), R.dimen.dimen_141))
                    .build().show(getActivity().getSupportFragmentManager(), "dialog_custom");
        } else {
            ToastUtil.showCustomToast(conent);
        }
    }

    public final void showPaymentDialog(PriceInfo priceInfo, int parentRsType) {
        if (priceInfo == null) return;
        // Inside the picture-reading activity a whole-book payment opens through the activity's
        // static method, and priceInfo only decides whether anything is shown.
        if (getActivity() instanceof CocosPictureReadingActivity) {
            CocosPictureReadingActivity.showWholeBookPayment(resourceDetail.id, resourceDetail.name);
        } else {
            if (getActivity() == null) {
                return;
            }
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The "dlg_payment" tag prevents stacked payment dialogs. onLoginSuccessEvent uses the
            // same tag to find and close it.
            if (DialogFragmentManager.isDialogVisible(fm, "dlg_payment")) {
                return;
            }
            DialogFragment payDlg = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name, priceInfo, parentRsType);
            if (payDlg != null) {
                payDlg.show(fm, "dlg_payment");
                // Runs only after a dialog was actually created and shown. It does nothing here,
                // so subclasses can override it.
                onPaymentDialogShown();
            }
        }
    }

    public void onPaymentDialogShown() {
    }

    /**
     * 加载价格
     *
     * @return priceTable
     */
    public EntityPriceTable loadPriceTable() {
        return EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
    }

    /**
     * Static entry point used by the callback in showBuyPrompt to reach this fragment's
     * showPaymentDialog.
     */
    public static void invokePayment(BaseAbstractChapterFragment fragment, PriceInfo priceInfo, int parentRsType) {
        fragment.showPaymentDialog(priceInfo, parentRsType);
    }

    /**
     * Sets every loaded chapter to buyType 2, the value applyPriceInfo also uses for bought
     * chapters. The call is ignored before the adapter and detail exist or when the id belongs to
     * another resource.
     */
    public void markResourceChaptersPurchased(long resourceId) {
        if (adapter == null) return;
        if (resourceDetail == null) return;
        if (resourceId != resourceDetail.id) {
            return;
        }
        List<ResourceChapterItem> items = adapter.getItems();
        int size = items.size();
        for (int index = 0; index < size; index++) {
            items.get(index).chapterItem.buyType = 2;
        }
        adapter.notifyDataSetChanged();
    }

    public void applyPriceInfo(PriceInfo priceInfo) {
        if (adapter == null || priceInfo == null) {
            return;
        }

        PriceInfoHelper priceHelper = new PriceInfoHelper(priceInfo);
        for (int index = 0; index < adapter.getItems().size(); index++) {
            BaseChapter chapter = adapter.getItems().get(index).chapterItem;
            chapter.strategy = priceInfo.strategy;
            // Each chapter is judged by its section number. Example: nothing is bought in full,
            // section 3 is free and not bought, so it gets buyType 1 and payType 0; if the whole
            // resource is bought, every row gets buyType 2.
            chapter.buyType = priceHelper.isAllBought() || priceHelper.isBoughtChapter(chapter.section) ?
                    2 : 1;
            chapter.payType = priceHelper.isFreeChapter(chapter.section) ?
                    0 : 1;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Rebinds all rows so they are laid out again for the new configuration.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getStateView() {
        return recyclerView;
    }

    /**
     * 判断选项对应的下载业务是否完成
     *
     * @param chapterItem 章节
     * @param userId      用户ID
     * @return true 下载业务已完成，false 下载业务 未完成
     */
    public boolean isChapterDownloaded(ResourceChapterItem chapterItem, long userId) {
        // The mission id is built from the chapter's own parentId and chapter id. When the
        // database has a record but the file is gone, the record is deleted, so this check also
        // cleans up stale entries.
        long resourceId = chapterItem.parentId;
        long chapterId = chapterItem.chapterItem.id;
        String missionId = DownloadUtils.buildMissionId(resourceId, chapterId);
        DownloadItem foundItem = DownloadDatabaseHelper.findItemByMissionAndChapterId(missionId, userId);
        if (foundItem != null) {
            File file = DownloadUtils.getDownloadFile(foundItem);
            if (file.exists()) {
                // 文件存在，下载业务已完成
                return true;
            } else {
                // 文件不存在，删除记录，下载业务未完成
                DownloadDatabaseHelper.deleteItemByMissionId(foundItem.getMissionId());
            }
        }
        return false;
    }

    /**
     * hook章节下载
     *
     * @param chapters 一系列的章节
     */
    public final void downloadChaptersInBackground(final List<ResourceChapterItem> chapters) {
        // Nothing is scanned for empty input, for resourceType 1, or when checkCanListen fails.
        // That check can itself show the restriction tip as a side effect of listing chapters.
        if (chapters == null || chapters.size() == 0 || resourceDetail.resourceType == 1 || !checkCanListen()) {
            return;
        }
        // The Single never emits. It only runs the scan, including its database and file checks,
        // on the io scheduler, and its own subscription is not kept in disposables.
        Single.create(new SingleOnSubscribe<Void>() {
            @Override
            public void subscribe(SingleEmitter<Void> emitter) throws Exception {
                final long userId = AccountHelper.getUserId();
                for (ResourceChapterItem chapter : chapters) {
                    if (chapter == null) {
                        continue;
                    }

                    // Chapters that cannot be downloaded are neither recorded nor watched.
                    if (!chapter.chapterItem.canDown()) {
                        continue;
                    }
                    final long chapterId = chapter.chapterItem.id;
                    final String missionId = DownloadUtils.buildMissionId(resourceId, chapterId);
                    final boolean downloaded = isChapterDownloaded(chapter, userId);
                    if (!downloaded) {
                        // The observer is added to the shared composite from the io thread.
                        // RxJava's CompositeDisposable allows this, and the observer is disposed
                        // when the view is destroyed.
                        CompositeDisposable disposables = getDisposables(BaseAbstractChapterFragment.this);
                        DownloadManager instance = DownloadManager.getInstance(getContext());
                        Observable<DownloadEvent> observable = instance.observeEvents(missionId);
                        DisposableObserver<DownloadEvent> observer = new DisposableObserver<DownloadEvent>() {
                            @Override
                            public void onNext(DownloadEvent downloadEvent) {
                                // Events are filtered again by mission id. Only flag 5 records the
                                // chapter and redraws the list, and every other flag is ignored.
                                if (TextUtils.equals(downloadEvent.getMissionId(), missionId) && downloadEvent.getFlag() == 5) {
                                    downloadedChapterIds.add(chapterId);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        };
                        observable.subscribeWith(observer);
                        disposables.add(observer);
                    } else {
                        // A file that already exists is recorded without a redraw. The adapter
                        // sees the id the next time its rows are bound.
                        downloadedChapterIds.add(chapterId);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static CompositeDisposable getDisposables(BaseAbstractChapterFragment baseAbstractChapterFragment) {
        return baseAbstractChapterFragment.disposables;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (!Utils.isActivityGone(getActivity())) {
            // After login, a payment dialog that is still showing is dismissed because its prices
            // may be out of date. The price info for this resource is then fetched again on io and
            // applied to the list.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("dlg_payment");
            if (fragment instanceof BaseDialogFragment) {
                BaseDialogFragment baseDialogFragment = (BaseDialogFragment) fragment;
                if (baseDialogFragment.getDialog() != null
                        && baseDialogFragment.getDialog().isShowing()) {
                    baseDialogFragment.getDialog().dismiss();
                }
            }
        }

        ServerFactory.getResourceServer().getPriceInfo(resourceId, 100).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PriceInfo>() {
                    @Override
                    public void accept(PriceInfo priceInfo) throws Exception {
                        applyPriceInfo(priceInfo);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshChapterEvent(RefreshChapterEvent event) {
        // Applies the price info carried by the event, and applyPriceInfo ignores a null one.
        applyPriceInfo(event.priceInfo);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created and attached before initPresenter, so the first page's callbacks
        // always find a non-null adapter.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        initPresenter();
    }

    public final void initPresenter() {
        presenter = createPresenter();
        // Pages hold 10 chapters, and subclasses can start at a different page by overriding
        // getInitialPage.
        presenter.loadChapterPage(getInitialPage(), 10);
    }
}
