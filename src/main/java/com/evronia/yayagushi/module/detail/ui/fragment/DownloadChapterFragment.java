package com.evronia.yayagushi.module.detail.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.event.DownloadCountChangeEvent;
import com.evronia.yayagushi.event.DownloadPreImageEvent;
import com.evronia.yayagushi.event.PayCall;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.mvp.model.DetailDataModel;
import com.evronia.yayagushi.module.detail.mvp.presenter.ChapterPresenter;
import com.evronia.yayagushi.module.detail.ui.adapter.AudioDownloadChapterAdapter;
import com.evronia.yayagushi.module.detail.ui.adapter.BaseDownloadChapterAdapter;
import com.evronia.yayagushi.module.detail.ui.adapter.VideoDownloadChapterAdapter;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.listener.OnItemClickListener;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadChapterFragment extends BaseAbstractChapterFragment implements View.OnClickListener, OnItemClickListener<ResourceChapterItem> {
    /**
     * Join point descriptor for downloadRes, built once by the static initializer before any
     * instance can call downloadRes.
     */
    public static JoinPoint.StaticPart downloadResStaticPart = null;
    /**
     * Cached PermissonApply annotation of downloadRes, looked up by reflection on the first call
     * and reused afterwards.
     */
    public static Annotation downloadResAnnotation;
    public View rootView;
    public FontTextView downloadTextView;
    public ImageView selectIconView;
    /**
     * Copied from the resource detail in onCreate; 0 selects the audio adapter and 2 the video
     * adapter and grid.
     */
    public int resourceType;
    /**
     * Stays 0 when the resource type is neither 0 nor 2, since onCreate only assigns it for those
     * two types.
     */
    public int selectedIconRes;
    /**
     * Only set for video resources in initContentView, together with horizontalPadding; both stay
     * 0 otherwise.
     */
    public int itemWidth;
    public int horizontalPadding;
    // Spreads the grid columns evenly across the padded width.
    public RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The cast holds because this decoration is only added for video, where
            // createLayoutManager returns a two-span GridLayoutManager, so the divisor spanCount -
            // 1 below is 1.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int position = parent.getChildAdapterPosition(view);
            int spanCount = layoutManager.getSpanCount();
            // This is the column of the item. Column 0 gets no left offset, and column 1 is
            // shifted right by the gap computed below.
            int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
            int firstSpanSize = (parent.getMeasuredWidth() - horizontalPadding * 2) / spanCount;
            // Example: width 700, padding 30, item 300, 2 spans gives firstSpanSize (700-60)/2 =
            // 320, and the gap is (700-600-60)/1 - (320-300) = 20, so column 1 gets left = 20.
            int minLineSpaceSize = (parent.getMeasuredWidth() - itemWidth * spanCount - horizontalPadding * 2) / (spanCount - 1) - (firstSpanSize - itemWidth);
            // Every row is pushed down by the horizontal padding, which also gives the first row
            // space below the top edge.
            outRect.top = horizontalPadding;
            if (spanGroupIndex == 0) {
                outRect.left = 0;
            } else {
                outRect.left = minLineSpaceSize * spanGroupIndex;
            }
        }
    };

    static {
        initStaticParts();
    }

    public static void initStaticParts() {
        // Builds the static signature of the private void downloadRes with no parameters, which
        // downloadRes passes to Factory.makeJP.
        Factory factory = new Factory("DownloadChapterFragment.java", DownloadChapterFragment.class);
        downloadResStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "downloadRes",
                        "com.evronia.yayagushi.module.detail.ui.fragment.DownloadChapterFragment", "", "", "", "void"), 275);
    }

    public static DownloadChapterFragment newInstance(Bundle bundle) {
        DownloadChapterFragment fragment = new DownloadChapterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments or a serialized detail, resourceDetail stays unset, and
            // createAdapter then returns null.
            resourceDetail = (ResourceDetail) getArguments().getSerializable(BaseAbstractChapterFragment.resourceDetailExtraKey);
            if (resourceDetail != null) {
                resourceId = resourceDetail.id;
                resourceType = resourceDetail.resourceType;
                if (resourceType == 0) {
                    selectedIconRes = R.drawable.icon_audio_selected_download_book;
                } else if (resourceType == 2) {
                    selectedIconRes = R.drawable.icon_video_selected_download_book;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds the chapter list view. It is then placed inside content_layout of
        // the download layout, so the select-all bar and the download button sit around the list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.detail_frg_download_chapter, container, false);
        FrameLayout contentLayout = rootView.findViewById(R.id.content_layout);
        contentLayout.addView(view);
        initContentView(rootView);
        return rootView;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Video gets a two-column grid. All other types keep the base class's linear layout.
        if (resourceDetail != null && resourceDetail.resourceType == 2) {
            return new GridLayoutManager(getActivity(), 2);
        }
        return super.createLayoutManager();
    }

    public final void initContentView(View rootView) {
        this.rootView = rootView.findViewById(R.id.root_view);
        downloadTextView = rootView.findViewById(R.id.download_tv);
        selectIconView = rootView.findViewById(R.id.select_icon_iv);
        downloadTextView.setOnClickListener(this);
        selectIconView.setOnClickListener(this);
        rootView.findViewById(R.id.select_icon_text).setOnClickListener(this);

        // The button stays disabled until refreshSelectState finds at least one pending chapter.
        downloadTextView.setEnabled(false);

        if (resourceDetail != null && resourceDetail.resourceType == 2) {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.dimen_153);
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dimen_16);
            // The same padding is subtracted on both sides in the grid decoration's math, so these
            // values must match what it uses.
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            recyclerView.addItemDecoration(gridItemDecoration);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_tv:
                downloadRes();
                break;

            case R.id.select_icon_iv:
            case R.id.select_icon_text:
                // The adapter owns the selection. refreshSelectState then syncs the button and the
                // select-all icon to the new state.
                getAdapter().toggleSelectAll();
                refreshSelectState();
                break;

            default:
                break;
        }
    }

    // Routes the call through PermissonAspect, which then runs downloadWithChecks.
    @PermissonApply({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void downloadRes() {
        try {
            // Packs this fragment and the join point into the closure state. AjcClosure1.run reads
            // them back by index, fragment at 0 and join point at 1.
            JoinPoint joinPoint = Factory.makeJP(downloadResStaticPart, this, this);
            PermissonAspect aspect = PermissonAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = DownloadChapterFragment.downloadResAnnotation;
            if (annotation == null) {
                annotation = DownloadChapterFragment.class.getDeclaredMethod("downloadRes").getAnnotation(PermissonApply.class);
                DownloadChapterFragment.downloadResAnnotation = annotation;
            }
            // The aspect is handed the closure and the annotation listing both storage
            // permissions. The download checks run only when it proceeds the closure.
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, is rethrown unchanged.
            throw rethrow(throwable);
        }
    }

    public static final void downloadWithChecks(DownloadChapterFragment fragment, JoinPoint joinPoint) {
        if (!fragment.checkCopyrightRestriction()) return;
        // Keys are chapter ids of the selected, not yet downloaded chapters. An empty map only
        // produces the selection hint toast.
        Map<Long, ResourceChapterItem> downloadItems = fragment.getAdapter().getPendingDownloads();
        if (downloadItems.size() == 0) {
            ToastUtil.showCustomToast(fragment.getString(R.string.tips_please_selecte_download_chapte));
            return;
        }
        if (!NetUtil.isNetConnected(fragment.getContext())) {
            ToastUtil.showCustomToast(fragment.getString(R.string.tips_net_error_tips));
            return;
        }
        // Only on Wi-Fi does this return true and continue to startDownload. Off Wi-Fi,
        // checkWifiAndDownload either starts the download itself or shows a dialog, and always
        // returns false.
        if (!fragment.checkWifiAndDownload(downloadItems)) return;

        fragment.startDownload(downloadItems);

    }
    
    public final void startDownload(Map<Long, ResourceChapterItem> downloadItems) {
        // Every selected chapter is converted before the storage check, but the list is only
        // queued when resourceDetail is set and space suffices.
        ArrayList<DownloadItem> downloadList = new ArrayList<>();
        Collection<ResourceChapterItem> downloadResList = downloadItems.values();
        for (ResourceChapterItem item : downloadResList) {
            downloadList.add(DataConvertHelper.toChapterDownloadItem(resourceDetail, item));
        }
        if (resourceDetail != null && checkStorageSpace(calculateDownloadSize(downloadItems))) {
            // The download manager's result is subscribed without handlers, and the count event
            // and toast follow immediately without waiting for it.
            DownloadManager.getInstance(getActivity()).addDownloads(downloadList).subscribe();
            EventBus.getDefault().post(new DownloadCountChangeEvent());
            if (resourceDetail.resourceType == 2) {
                // Video also posts the selected chapters for their preview images, and its toast
                // uses a separate string. Both toasts are formatted with the number of chapters.
                EventBus.getDefault().post(new DownloadPreImageEvent(downloadResList));
                ToastUtil.showCustomToast(getString(R.string.tips_download_start_video, downloadItems.size()));
            } else {
                ToastUtil.showCustomToast(getString(R.string.tips_download_start, downloadItems.size()));
            }
        }
    }
    
    private long calculateDownloadSize(Map<Long, ResourceChapterItem> downloadItems) {
        long resourceSize = 0;
        for (ResourceChapterItem item : downloadItems.values()) {
            // Sums audioSize for every selected chapter, video included. An empty map gives 0,
            // which always passes the storage check.
            resourceSize += item.chapterItem.audioSize;
        }
        return resourceSize;
    }
    
    public final boolean checkCopyrightRestriction() {
        // With no area restriction the download goes ahead. Otherwise the dialog is shown only
        // when an activity is attached, and with no activity the check also returns true.
        if (!resourceDetail.allAreaCannotDownload() && !resourceDetail.someAreaCannotDownload()) return true;
        if (getActivity() == null) return true;
        // An informational dialog with no buttons and no close button, so it serves only as a
        // notice.
        new CustomDialogFragment.Builder()
                .setDlgContent(getString(R.string.download_copyright_tips))
                .showBtnLayout(false)
                .showBgMarginTop(false)
                .showCloseBtn(false)
                .setContentTextMarginLeft(ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_32))
                .setContentTextMarginTop(ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_45))
                .setContentTextMarginRight(ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_32))
                .setDlgBgHeight(ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_141))
                .setDlgContentHeight(ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_117))
                .setContentMarginTop(ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_12))
                .build().show(getActivity().getSupportFragmentManager(), "dialog_custom");
        return false;
    }

    public final boolean checkStorageSpace(long resourceSize) {
        long availableSize = Utils.getAvailableSdcardSize();
        // A positive difference is the shortfall in bytes. Example: 1,500,000 bytes needed beyond
        // free space gives 1.4305 MiB, shown as "1.43" because of rounding down and the pattern
        // "#.##".
        long diffSize = resourceSize - availableSize;
        if (diffSize > 0L) {
            float limitMb = (float) diffSize / (1024.0f * 1024.0f);
            String limitSize = Utils.formatFloat(limitMb, RoundingMode.DOWN, "#.##");
            DialogFragmentManager.showSpaceNotEnoughDialog(getActivity(),
                    getString(R.string.space_non_enough_dialog_msg, limitSize));
            return false;
        }
        return true;
    }

    public final boolean checkWifiAndDownload(Map<Long, ResourceChapterItem> downloadItems) {
        if (NetUtil.isWifiConnected(MainApplication.getInstance())) {
            return true;
        }

        // Defaults to true when the user never changed the setting. False means downloads off
        // Wi-Fi are blocked, and the dialog then leads to the settings lock screen.
        boolean pausePlay = PreferencesUtil.getInstance(MainApplication.getInstance())
                .getBooleanOr("user_no_wifi_download", true);
        // When Utils.isNotToday reports the stored day as not today, the daily state resets: the
        // confirm dialog shows again and the non-Wi-Fi toast is switched off.
        if (Utils.isNotToday(PreferencesUtil.getInstance(MainApplication.getInstance())
                .getLong("download_wifi_tips_day", -1L))) {
            PreferencesUtil.getInstance(MainApplication.getInstance())
                    .putBoolean2("download_wifi_tips_first", true);
            PreferencesUtil.getInstance(MainApplication.getInstance())
                    .putBoolean2("download_wifi_need_toast", false);
        }
        boolean needToast = PreferencesUtil.getInstance(MainApplication.getInstance())
                .getBooleanOr("download_wifi_need_toast", false);
        boolean tipsFirst = PreferencesUtil.getInstance(MainApplication.getInstance())
                .getBooleanOr("download_wifi_tips_first", true);

        if (pausePlay) {
            // The first download off Wi-Fi on a given day asks for confirmation. Continuing stores
            // today's day of year, so later downloads that day skip the dialog.
            if (tipsFirst) {
                CustomDialogFragment dialogFragment = new CustomDialogFragment.Builder()
                        .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                        .setDlgContent(getString(R.string.download_dlg_wifi_msg))
                        .showCloseBtn(false)
                        .showTitleImage(false)
                        .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_continer), new CustomDialogFragment.OnLeftBtnClickListener() {
                            @Override
                            public void onLeftBtnClick(CustomDialogFragment fragment) {
                                PreferencesUtil.getInstance(MainApplication.getInstance())
                                        .putBoolean2("download_wifi_tips_first", false);
                                PreferencesUtil.getInstance(MainApplication.getInstance())
                                        .putLong2("download_wifi_tips_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                                // Downloads directly, because this path has already returned false
                                // to downloadWithChecks.
                                startDownload(downloadItems);
                                fragment.dismiss();
                            }
                        })
                        .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick(CustomDialogFragment fragment) {
                                fragment.dismiss();
                            }
                        }).build();
                dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog_custom");
            } else {
                // The toast is skipped on the first download without a dialog and then enabled by
                // the flag below, so later audio downloads that day show it. Video never shows it.
                if (needToast && resourceType != 2) {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.toast_download_non_wifi_prompt));
                }
                PreferencesUtil.getInstance(MainApplication.getInstance())
                        .putBoolean2("download_wifi_need_toast", true);
                startDownload(downloadItems);
            }
        } else {
            CustomDialogFragment dialogFragment = new CustomDialogFragment.Builder()
                    .setDlgTitle(getString(R.string.download_dlg_wifi_title))
                    .setDlgContent(getString(R.string.download_dlg_wifi_msg))
                    .showCloseBtn(false)
                    .showTitleImage(false)
                    .setLeftBtnClick(getString(R.string.download_dlg_wifi_confirm_text_reset), new CustomDialogFragment.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(CustomDialogFragment fragment) {
                            Intent intent = new Intent(getActivity(), SafeLockActivity.class);
                            // The result arrives in onActivityResult under this same request code,
                            // which then opens the settings screen.
                            startActivityForResult(intent, 10086);
                            fragment.dismiss();
                        }
                    })
                    .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                        @Override
                        public void onRightBtnClick(CustomDialogFragment fragment) {
                            fragment.dismiss();
                        }
                    }).build();
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog_custom");
        }
        // Off Wi-Fi the caller never starts the download itself. Any download happens above,
        // either directly or from the dialog button.
        return false;
    }
    
    public final void refreshSelectState() {
        // Must be called after every change to the adapter's selection, or the button and icon
        // fall out of sync with it.
        downloadTextView.setEnabled(getAdapter().getPendingDownloads().size() > 0);
        // Shows the type-specific selected icon only when every chapter is selected. For other
        // resource types this resource is 0.
        selectIconView.setImageResource(getAdapter().isAllSelected() ?
                selectedIconRes : R.drawable.icon_select_download_book);
    }

    @Override
    public BaseDownloadChapterAdapter createAdapter() {
        if (resourceDetail != null) {
            if (resourceDetail.resourceType == 0) {
                // Both adapters receive the ids of chapters already downloaded, which are excluded
                // from the pending selection.
                return new AudioDownloadChapterAdapter(selectedIconRes, downloadedChapterIds);
            } else if (resourceDetail.resourceType == 2) {
                return new VideoDownloadChapterAdapter(selectedIconRes, downloadedChapterIds);
            }
        }
        return null;
    }

    @Override
    public ChapterPresenter createPresenter() {
        return new ChapterPresenter(new DetailDataModel(), this, resourceDetail);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public View getStateView() {
        return rootView;
    }

    @Override
    public void onItemClick(ResourceChapterItem item, int position) {
        // When the base check fails, the tap does nothing here.
        if (!checkCanListen()) {
            return;
        }

        // Downloadable chapters only toggle their selection. Others go through the purchase flow
        // below.
        if (item.chapterItem.canDown()) {
            getAdapter().toggleChapter(item, position);
            refreshSelectState();
        } else {
            // True when the expired-membership dialog was shown, and that dialog then handles
            // payment itself.
            if (requestPurchase(item.chapterItem, item.parentResourceType)) {
                return;
            }
            EntityPriceTable price = loadPriceTable();
            if (price == null || getActivity() == null) return;
            // No second payment dialog opens while one tagged "dlg_payment" is already visible.
            if (DialogFragmentManager.isDialogVisible(getActivity().getSupportFragmentManager(),
                    "dlg_payment")) {
                return;
            }
            DialogFragment dialog = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name,
                    DataConvertHelper.toPriceInfo(price), item.parentResourceType);
            if (dialog != null) {
                dialog.show(getActivity().getSupportFragmentManager(), "dlg_payment");
                onPaymentDialogShown();
            }
        }
    }

    private boolean requestPurchase(ChapterItem item, int type) {
        // Only when Utils.shouldShowVipPastDialog says so is the cached price loaded and the
        // dialog shown. The dialog's own return value becomes this method's result.
        if (Utils.shouldShowVipPastDialog(resourceId, item, false)) {
            EntityPriceTable price = EntityPriceDatabaseHelper.getPrice(resourceDetail.id);
            return DialogFragmentManager.showVipPastDialog(getActivity(), price.getStrategy(), type, resourceDetail.id, new CustomDialogFragment.OnRightBtnClickListener() {
                @Override
                public void onRightBtnClick(CustomDialogFragment fragment) {
                    // On the channel that UMengChannelUtil detects, the button only releases the
                    // bot SDK helper and closes. Elsewhere it opens the payment dialog with the
                    // price captured above.
                    if (UMengChannelUtil.isXiaoDuChannel()) {
                        BotSdkHelper.getInstance().release();
                        fragment.dismiss();
                    } else {
                        fragment.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        if (DialogFragmentManager.isDialogVisible(getActivity().getSupportFragmentManager(),
                                "dlg_payment")) {
                            return;
                        }
                        DialogFragment dialog = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name,
                                DataConvertHelper.toPriceInfo(price), type);
                        if (dialog != null) {
                            dialog.show(getActivity().getSupportFragmentManager(), "dlg_payment");
                        }
                    }
                }
            });
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResultEvent(PaymentSucceedEvent event) {
        // Marks the chapters bought under this order id in the base class.
        markResourceChaptersPurchased(event.getOrderId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayCall event) {
        // Builds a fresh adapter with the current downloaded ids and rebinds it with the same
        // items, so the rows are redrawn after a payment.
        if (adapter != null) {
            List items = adapter.getItems();
            adapter = createAdapter();
            // A new adapter has no click listener, so it is set again before the adapter is
            // attached.
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
            adapter.replaceItems(items);
        }
    }

    /**
     * Left empty, since a tap in this list selects or buys a chapter through onItemClick instead
     * of playing it.
     */
    @Override
    public void playChapter(ChapterItem currChapter, ResourceChapterItem currResourceChapter, int playType) {

    }

    public final BaseDownloadChapterAdapter getAdapter() {
        // The base adapter field holds whatever createAdapter returned, which here is always a
        // BaseDownloadChapterAdapter or null.
        return (BaseDownloadChapterAdapter) adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from SafeLockActivity, started by the blocked-download dialog,
        // opens the settings tab screen at index 1.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            ParameterValue parameter = JumpUtils.getInstance().newParameterValue();
            parameter.setTargetClass(SettingTabActivity.class);
            parameter.putInt2("curr_index", 1);
            parameter.start(getActivity());
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable propagates as is. The
     * RuntimeException return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) { super(args); }
        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Invoked when the aspect proceeds. It ignores args and unpacks the state that
            // downloadRes stored, returning null because the method is void.
            DownloadChapterFragment.downloadWithChecks((DownloadChapterFragment)state[0], (JoinPoint)state[1]);
            return null;
        }
    }
}
