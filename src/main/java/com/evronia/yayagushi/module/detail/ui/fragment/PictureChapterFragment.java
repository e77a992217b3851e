/*
 * Shows a resource's chapters in a three-column grid, keeps one chapter marked as selected, and on
 * a tap either hands the chapter's section to a registered callback or, once storage permissions
 * are granted, opens it as an interactive or ordinary book. The selected id comes from the
 * fragment arguments, from UpdatePictureChapterSelectEvent on the event bus, and otherwise falls
 * back to the first loaded chapter each time chapters are shown. An item decoration shifts items
 * horizontally so fixed-width cells sit at even gaps inside the side padding. An optional chapter
 * dialog, set from outside, is dismissed when a chapter is played or the payment dialog appears.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.UpdatePictureChapterSelectEvent;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.mvp.contract.ChapterContract;
import com.evronia.yayagushi.module.detail.mvp.model.DetailDataModel;
import com.evronia.yayagushi.module.detail.mvp.presenter.ChapterPresenter;
import com.evronia.yayagushi.module.detail.ui.adapter.PictureChapterAdapter;
import com.evronia.yayagushi.module.detail.ui.dialog.PictureChapterDialogFragment;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureChapterFragment extends BaseAbstractChapterFragment implements ChapterContract.View {
    /**
     * Optional; may stay null, in which case dismissDialog does nothing.
     */
    private PictureChapterDialogFragment chapterDialog;
    /**
     * When set, a tap only reports the section and skips the permission and reading flow entirely.
     */
    private OnItemClickCallback itemClickCallback;
    /**
     * Pixel width of one grid cell's content, chosen by channel in onCreateView and used only by
     * the decoration's spacing math.
     */
    private int itemSize;
    private int sidePadding;

    /**
     * The arguments are read back in onCreate: a long chapter id under chapterIdExtraKey and a
     * serialized ResourceDetail under resourceDetailExtraKey.
     */
    public static PictureChapterFragment newInstance(Bundle args) {
        PictureChapterFragment fragment = new PictureChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPaymentDialogShown() {
        super.onPaymentDialogShown();
        dismissDialog();
    }

    @Override
    public void showChapters(boolean refresh, List<ResourceChapterItem> chapterItemList) {
        // Selection is reapplied after the base class shows the items, so a missing id can default
        // to the first of the freshly loaded chapters.
        super.showChapters(refresh, chapterItemList);
        updateSelectedChapter();
    }

    @Override
    public ChapterPresenter createPresenter() {
        return new ChapterPresenter(new DetailDataModel(), this, resourceDetail);
    }

    @Override
    public void playChapter(final ChapterItem chapterItem, ResourceChapterItem resourceChapterItem, int position) {
        // The dialog is closed first so it never stays over the reader or over the caller's
        // reaction to the callback.
        dismissDialog();
        PictureChapterAdapter adapter = (PictureChapterAdapter) this.adapter;
        // Moves the highlight to the tapped chapter before either branch runs.
        adapter.setSelectedChapterId(chapterItem.id);
        if (itemClickCallback != null) {
            // The callback receives the chapter's section number, not its adapter position.
            itemClickCallback.onCallback(chapterItem.section);
        } else {
            // 阅读
            PermissionsUtil.getInstance().requestPermissions(getActivity(), new PermissionCallback() {
                @Override
                public void onPermissionResult(Permission permission) {
                    if (permission.granted) {
                        // With permission granted, isInteration equal to 1 picks the interactive
                        // player; every other value opens the book reader, both at the chapter's
                        // section.
                        if (resourceDetail.isInteration == 1) {
                            InteractionJumpHelper.playInteractionByVersion(getActivity(), resourceId, chapterItem.section);
                        } else {
                            HbJumpHelper.openBook(getActivity(), resourceId, chapterItem.section);
                        }
                    } else {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void dismissDialog() {
        if (chapterDialog != null) {
            chapterDialog.dismiss();
        }
    }

    @Override
    public PictureChapterAdapter createAdapter() {
        return new PictureChapterAdapter();
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so it fits the declared return type; the
        // span count of 3 is what the decoration reads back.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public View getStateView() {
        return recyclerView;
    }

    public void setChapterDialog(PictureChapterDialogFragment chapterDialog) {
        this.chapterDialog = chapterDialog;
    }

    public PictureChapterFragment setOnItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
        // Returns the fragment so the setter can be chained after newInstance.
        return this;
    }

    public interface OnItemClickCallback {
        void onCallback(int clickPosition);
    }

    public interface onDismissCallback {
        void onDismiss();
    }

    /**
     * If the id is below 1 (for example the -1 default when the arguments carry none, or 0), the
     * first item's chapter id becomes current; the id is then pushed to the adapter even when the
     * list is empty.
     */
    private void updateSelectedChapter() {
        PictureChapterAdapter adapter = (PictureChapterAdapter) this.adapter;
        if (adapter != null) {
            List<ResourceChapterItem> chapterItemList = adapter.getItems();
            if (chapterItemList != null && chapterItemList.size() > 0) {
                // 若没有选中的章节，默认选中第1个
                if (currentChapterId < 1) {
                    ResourceChapterItem item = chapterItemList.get(0);
                    if (item != null) {
                        currentChapterId = item.chapterItem.id;
                    }
                }
            }
            adapter.setSelectedChapterId(currentChapterId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields -1, which updateSelectedChapter treats as no selection.
            currentChapterId = args.getLong(chapterIdExtraKey, -1);
            resourceDetail = (ResourceDetail) args.getSerializable(resourceDetailExtraKey);
            if (resourceDetail != null) {
                resourceId = resourceDetail.id;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list is neither refreshed by pulling nor paged by loading more.
        swipeRefreshLayout.setEnabled(false);
        setLoadingMore(false);
        // Car channels get larger cells and padding; all other channels use the smaller pair.
        if (UMengChannelUtil.isCarChannel() || UMengChannelUtil.isCarScreenChannel() || UMengChannelUtil.isCarSystemChannel()) {
            itemSize = getResources().getDimensionPixelSize(R.dimen.dimen_117);
            sidePadding = getResources().getDimensionPixelSize(R.dimen.dimen_19);
        }else {
            itemSize = getResources().getDimensionPixelSize(R.dimen.dimen_104);
            sidePadding = getResources().getDimensionPixelSize(R.dimen.dimen_17);
        }
        // Side padding here must match sidePadding, because the decoration subtracts it twice from
        // the measured width.
        recyclerView.setPadding(sidePadding, 0, sidePadding, getResources().getDimensionPixelSize(R.dimen.dimen_10));
        recyclerView.addItemDecoration(gridItemDecoration);
        return view;
    }

    /**
     * Worked example with width 400, sidePadding 20, itemSize 100 and 3 spans: columnWidth is 120,
     * spaceWidth is 30, itemSpace is 10, so columns get left offsets 0, 10 and 20, giving items at
     * 20-120, 150-250 and 280-380 with equal 30-pixel gaps and a right edge of 380.
     */
    private RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            int spanCount = layoutManager.getSpanCount();
            // Span index of this position; with the default lookup it is position modulo
            // spanCount.
            int childSpanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(childAdapterPosition, spanCount);
            // 每列宽度与列间距，由此算出每个条目需要的左偏移
            int columnWidth = (parent.getMeasuredWidth() - 2 * sidePadding) / spanCount;
            int spaceWidth = (parent.getMeasuredWidth() - itemSize * spanCount - 2 * sidePadding) / (spanCount - 1);
            int itemSpace = spaceWidth - (columnWidth - itemSize);
            // Items in the first row get sidePadding above them; later rows get the smaller
            // dimen_7 gap.
            outRect.top = childAdapterPosition < spanCount ? sidePadding : getContext().getResources().getDimensionPixelSize(R.dimen.dimen_7);
            if (childSpanIndex == 0) {
                outRect.left = 0;
            } else {
                outRect.left = childSpanIndex * itemSpace;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResultEvent(PaymentSucceedEvent paymentSucceedEvent) {
        // Passes the paid order id to the base class so it can mark chapters as purchased.
        markResourceChaptersPurchased(paymentSucceedEvent.getOrderId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePictureChapterSelectEvent(UpdatePictureChapterSelectEvent pictureChapterSelectEvent) {
        // Takes the id chosen elsewhere and reapplies it; an id below 1 again falls back to the
        // first chapter.
        currentChapterId = pictureChapterSelectEvent.chapterId;
        updateSelectedChapter();
    }
}
