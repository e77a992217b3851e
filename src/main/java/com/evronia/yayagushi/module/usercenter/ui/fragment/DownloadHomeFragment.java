/*
 * Shows the user's downloads as a horizontal list, with a header card summarising unfinished
 * downloads. refreshList reads the database on an IO thread, filling the shared fields `items`
 * (header preview) and `count` (unfinished missions), and then updates the adapter and the loading
 * or empty states on the main thread. Each unfinished mission is watched once through
 * DownloadManager, and a flag-5 event triggers another refresh. Clicks open detail screens or
 * resume content, and long-press turns on edit mode, in which a deletion is confirmed by a dialog.
 * onCreate must run before onCreateView, which must set up the views before the first refresh.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.download.entity.DownloadParentItem;
import com.evronia.yayagushi.event.DownloadCountChangeEvent;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.usercenter.ui.activity.DownloadAllListActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.DownloadItemDetailActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserCenterActivity;
import com.evronia.yayagushi.module.usercenter.ui.adapter.DownloadHomeAdapter;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;
import com.evronia.yayagushi.view.stateview.EmptyView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的下载
 */
public class DownloadHomeFragment extends BaseUserCenterFragment implements View.OnClickListener, DownloadHomeAdapter.OnAdapterClickListener {

    /**
     * Single-row horizontal list. The state service wraps it, so the loading and empty states are
     * shown in its place.
     */
    public RecyclerView recyclerView;
    public DownloadHomeAdapter adapter;
    public UiStateService stateService;
    public FontTextView downloadCountTv;
    /**
     * Header card inflated once in initHeaderView. refreshList adds it to the adapter only while
     * `count` is above zero.
     */
    public View headerView;
    public Group groupItem1;
    public Group groupItem2;
    public FontTextView tvName1;
    public FontTextView tvCount1;
    public FontTextView tvName2;
    public FontTextView tvCount2;
    /**
     * Preview of parent entries for the header, written by refreshList on the IO thread and read
     * by updateHeader on the main thread.
     */
    public List<DownloadParentItem> items;
    /**
     * Number of unfinished missions from the last refresh. It decides whether the header is shown
     * and whether an empty list counts as empty.
     */
    public int count = 0;
    /**
     * Mission ids that already have an event subscription, so repeated refreshes do not subscribe
     * twice to the same mission.
     */
    public HashSet<String> observedMissionIds = new HashSet<>();
    /**
     * Holds the refresh observers and the mission-event subscriptions until onDestroy disposes
     * them all together.
     */
    public CompositeDisposable disposables;
    public CommonBackButtonHelper backButtonHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, not in onCreateView, because refreshList and observeMissions add to it as
        // soon as the view is built.
        disposables = new CompositeDisposable();
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in a fixed order: initView creates the adapter and state service that
        // refreshList uses, and initBackButtonHelper needs the recyclerView that initView assigns.
        View view = inflater.inflate(R.layout.usercenter_act_download_home, container, false);
        initView(view);
        initBackButtonHelper(view);
        // Passing true shows the loading state for this first load only.
        refreshList(true);
        return view;
    }

    public final void initBackButtonHelper(View layout) {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        // Depends on recyclerView already being set by initView.
        builder.setRecyclerView(recyclerView);
        builder.setView(layout.findViewById(R.id.fl_container));
        backButtonHelper = builder.build();
    }


    public final void initHeaderView() {
        // Inflated without a parent because the adapter attaches it later as a header row.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_header_donwload_home, null);
        // Tapping the header card opens the full download list (see onClick).
        headerView.findViewById(R.id.bg_content_layout).setOnClickListener(this);
        downloadCountTv = headerView.findViewById(R.id.download_count_tv);

        groupItem1 = headerView.findViewById(R.id.group_item_1);
        groupItem2 = headerView.findViewById(R.id.group_item_2);
        tvName1 = headerView.findViewById(R.id.tv_name_1);
        tvCount1 = headerView.findViewById(R.id.tv_count_1);
        tvName2 = headerView.findViewById(R.id.tv_name_2);
        tvCount2 = headerView.findViewById(R.id.tv_count_2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_content_layout:
                ParameterValue value = JumpUtils.getInstance().newParameterValue();
                value.setTargetClass(DownloadAllListActivity.class);
                value.start(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops both pending refreshes and every mission-event subscription, so no
        // callback reaches the fragment after it is gone.
        if (disposables != null) {
            disposables.dispose();
        }
        if (backButtonHelper != null)
            backButtonHelper.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadCountChangeEvent(DownloadCountChangeEvent event) {
        // Events that arrive while the fragment is not resumed are dropped. Passing false
        // refreshes quietly, without the loading state.
        if (isResumed()) {
            refreshList(false);
        }
    }

    /**
     * 检查存储权限，通过后跳转到内容
     */
    public final void checkPermissionThenDownload(final long missionId, final int resourceId) {
        PermissionsUtil.getInstance()
                .requestPermissions(getActivity(), new PermissionCallback() {
                    @Override
                    public void onPermissionResult(Permission permission) {
                        // On success the content opens; on refusal only a toast is shown and
                        // nothing is resumed.
                        if (permission.granted) {
                            // 允许
                            jumpToContent(resourceId, missionId);
                        } else {
                            ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                        }
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    public final void deleteDownloadItem(DownloadParentItem item) {
        // A static picture is deleted as a single mission. Any other entry is removed by deleting
        // every DownloadItem stored for its entity and the current user. Each updateItem call is
        // subscribed without waiting for its result.
        if (item.isStaticPicture()) {
            DownloadManager.getInstance(getActivity()).updateItem(item.getMissionId(), true).subscribe();
        } else {
            List<DownloadItem> list = DownloadDatabaseHelper.loadItemsByEntityAndChapter(item.getEntityId(), AccountHelper.getUserId());
            for (DownloadItem downloadItem : list) {
                DownloadManager.getInstance(getActivity()).updateItem(downloadItem.getMissionId(), true).subscribe();
            }
        }

    }

    /**
     * 普通点击
     */
    @Override
    public void onItemClick(long itemId, String name, int resourceType, int position) {
        switch (resourceType) {
            // Type 1 first asks for storage permission and resumes content only after it is
            // granted. Types 0 and 2 open the detail screen with the id, type and name. Every
            // branch, including unknown types, leaves edit mode on the adapter.
            case 1:
                checkPermissionThenDownload(itemId, position);
                adapter.setEditMode(false);
                break;
            case 0:
            case 2:
                ParameterValue value = JumpUtils.getInstance().newParameterValue();
                value.setTargetClass(DownloadItemDetailActivity.class);
                value.putLong("id", itemId);
                value.putInt2("resource_type", resourceType);
                value.putString("name", name);
                value.start(getActivity());
                adapter.setEditMode(false);
                break;
            default:
                adapter.setEditMode(false);
                break;
        }
    }

    @Override
    public void onItemLongPress(long itemId, String name, int resourceType, int position) {
        // Goes through setEditMode so the host activity's edit state and the adapter switch
        // together.
        setEditMode(true);
    }

    /**
     * 弹出删除二次确认
     */
    @Override
    @PermissonApply({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public void onItemDelete(final DownloadParentItem item, final int position) {
        // Without an attached activity there is no fragment manager to show the dialog, so the
        // request is ignored.
        if (getActivity() != null) {
            new CustomDialogFragment.Builder()
                    .setDlgTitle(getString(R.string.download_dlg_delete_title))
                    .setDlgContent(getString(R.string.download_dlg_delete_msg))
                    .setLeftBtnClick(getString(R.string.download_dlg_delete_confirm), new CustomDialogFragment.OnLeftBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(CustomDialogFragment customDialogFragment) {
                            customDialogFragment.dismiss();
                            // The row is removed from the adapter before the database deletion, so
                            // the list changes at once.
                            adapter.removeItemAt(position);
                            deleteDownloadItem(item);
                            List<DownloadParentItem> list = adapter.getItems();
                            // Falls back to the empty state only when there are no rows and no
                            // unfinished missions; while `count` is above zero the header still
                            // fills the list. The content is restored first so the empty state
                            // replaces it cleanly.
                            if (list != null && list.size() == 0 && count == 0) {
                                setEditMode(false);
                                stateService.restoreContentOnMainThread();
                                stateService.showStateOnMainThread("empty");
                            }
                        }
                    })
                    .setRightBtnClick(getString(R.string.cancel), new CustomDialogFragment.OnRightBtnClickListener() {
                        @Override
                        public void onRightBtnClick(CustomDialogFragment customDialogFragment) {
                            customDialogFragment.dismiss();
                        }
                    })
                    .build()
                    .show(getActivity().getSupportFragmentManager(), "dialog_custom");
        }
    }

    @Override
    public void initData() {
        // Any fresh data load starts with the adapter out of edit mode.
        adapter.setEditMode(false);
    }


    public final void jumpToContent(int resourceId, long missionId) {
        // A resource id of 1 resumes an interaction; any other value resumes listening for the
        // mission.
        if (resourceId == 1) {
            InteractionJumpHelper.resumeInteraction(getActivity(), missionId);
        } else {
            HbJumpHelper.resumeListening(getActivity(), missionId);
        }
    }

    @Override
    public int getTitleResId() {
        // Gives the number of download rows, leaving out the header row when it is present. For
        // example, 5 adapter items with a header give 4.
        int result = adapter.getItemCount();
        if (adapter.hasHeader) {
            result--;
        }
        return result;
    }

    /**
     * 加载下载列表
     */
    public void refreshList(final boolean loadingAtFirst) {
        // Runs on an IO thread because of the first subscribeOn. It loads the header preview,
        // counts unfinished missions and subscribes to their events, then emits the filtered
        // parent list. Only one value is emitted and onComplete is never called.
        Observable<List<DownloadParentItem>> observable = Observable.create(new ObservableOnSubscribe<List<DownloadParentItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadParentItem>> emitter) throws Exception {
                long userId = AccountHelper.getUserId();
                items = DownloadDatabaseHelper.loadParentPreview(userId);
                count = queryAndObserveMissions();
                emitter.onNext(loadItems(userId));
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Because of the later subscribeOn(mainThread), this callback runs on the
                        // main thread, so the loading state can be shown there before the IO work
                        // starts.
                        if (loadingAtFirst) {
                            stateService.showStateOnMainThread("loading");
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<DownloadParentItem>>() {
                    @Override
                    public void accept(List<DownloadParentItem> data) throws Exception {
                        // The header is added or removed before the observer replaces the items.
                        // For example, with count 2 the header appears showing 2, and with count 0
                        // it is removed.
                        if (count > 0) {
                            adapter.addHeader(headerView);
                            updateHeader();
                        } else {
                            adapter.removeHeader();
                        }
                    }
                });
        DisposableObserver<List<DownloadParentItem>> observer = new DisposableObserver<List<DownloadParentItem>>() {
            @Override
            public void onNext(List<DownloadParentItem> items) {
                // The loading state is cleared first in every case. An empty list with unfinished
                // missions still replaces the items, leaving a header-only list.
                stateService.restoreContentOnMainThread();
                if (items.size() == 0 && count == 0) {
                    stateService.showStateOnMainThread("empty");
                } else {
                    adapter.replaceItems(items);
                    // The host activity's edit button is shown only when there is at least one
                    // parent entry, not for a header-only list.
                    if (items.size() > 0 && getActivity() instanceof UserCenterActivity) {
                        ((UserCenterActivity) getActivity()).showEditButton();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load simply clears the loading state and leaves the list as it was.
                stateService.restoreContentOnMainThread();
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        // Each refresh adds a new observer, so all of them are disposed together in onDestroy.
        disposables.add(observer);
    }

    @NonNull
    private List<DownloadParentItem> loadItems(long userId) {
        List<DownloadParentItem> items = DownloadDatabaseHelper.loadParentItems(userId);
        List<DownloadParentItem> realItems;
        // An empty query result skips the picture lookup and returns a new empty list, so callers
        // never get null.
        if (items.size() > 0) {
            realItems = new ArrayList<>(items.size());

            // 去掉已在绘本下载中的条目
            List<DownloadPictureItem> pictureItems = DownloadPictureDatabaseHelper.getPicturesByState(0);
            if (pictureItems != null && pictureItems.size() > 0) {
                // A set of the picture entity ids makes each membership check constant-time. For
                // example, picture ids {7} applied to entities [3, 7, 9] leave [3, 9].
                HashSet<Long> pictureIds = new HashSet<>(pictureItems.size());
                for (DownloadPictureItem pictureItem : pictureItems) {
                    pictureIds.add(pictureItem.entityId);
                }
                for (DownloadParentItem item : items) {
                    if (!pictureIds.contains(item.getEntityId())) {
                        realItems.add(item);
                    }
                }
            } else {
                realItems.addAll(items);
            }
        } else {
            // 返回一个空实例
            realItems = new ArrayList<>(0);
        }
        return realItems;
    }

    public final void observeMissions(List<DownloadItem> items) {
        for (int i = 0; i < items.size(); i++) {
            final String missionId = items.get(i).getMissionId();
            // Ids already in the set are skipped, so a mission seen in several refreshes has only
            // one subscription.
            if (!observedMissionIds.contains(missionId)) {
                disposables.add(DownloadManager.getInstance(getActivity()).observeEvents(missionId)
                        .subscribe(new Consumer<DownloadEvent>() {
                            @Override
                            public void accept(DownloadEvent downloadEvent) throws Exception {
                                // Only flag 5 matters: it reloads the list without the loading
                                // state and drops the id from the set, so a later refresh can
                                // observe that mission again. Errors are ignored.
                                if (downloadEvent.getFlag() == 5) {
                                    refreshList(false);
                                    observedMissionIds.remove(downloadEvent.getMissionId());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }));
                // Marked as observed right after subscribing, so later items in this same pass
                // with the same id are skipped too.
                observedMissionIds.add(missionId);
            }
        }
    }

    /**
     * 监听未完成的下载Items，返回其数量
     */
    public final int queryAndObserveMissions() {
        // Runs on the IO thread inside refreshList. A null or empty result returns 0 and
        // subscribes to nothing.
        List<DownloadItem> downingItems = DownloadDatabaseHelper.loadItemsOfEntity(AccountHelper.getUserId());
        if (downingItems != null && !downingItems.isEmpty()) {
            observeMissions(downingItems);
            return downingItems.size();
        }
        return 0;
    }

    /**
     * 设置编辑模式
     */
    public final void setEditMode(boolean isEditMode) {
        // Does nothing unless the host is UserCenterActivity, so the adapter's edit mode is also
        // left unchanged elsewhere.
        if (getActivity() instanceof UserCenterActivity) {
            ((UserCenterActivity) getActivity()).setEditMode(isEditMode);
            adapter.setEditMode(isEditMode);
        }
    }

    public final void updateHeader() {
        // Shows the unfinished-mission count, then up to two preview entries. With 3 or more items
        // the first two are shown, with 1 item the second slot is hidden, and with none both slots
        // are hidden.
        downloadCountTv.setText(getString(R.string.download_home_loading_count, count));
        if (items.size() > 1) {
            bindItemViews(items.get(0), groupItem1, tvName1, tvCount1);
            bindItemViews(items.get(1), groupItem2, tvName2, tvCount2);
        } else if (items.size() > 0) {
            bindItemViews(items.get(0), groupItem1, tvName1, tvCount1);
            // INVISIBLE rather than GONE, so the hidden slot still keeps its space in the layout.
            groupItem2.setVisibility(View.INVISIBLE);
        } else {
            groupItem1.setVisibility(View.INVISIBLE);
            groupItem2.setVisibility(View.INVISIBLE);
        }
    }

    public final void bindItemViews(DownloadParentItem item, Group groupItem1, FontTextView tvName1, FontTextView tvCount1) {
        // Shows the group first, because updateHeader may have hidden it on an earlier refresh.
        groupItem1.setVisibility(View.VISIBLE);
        tvName1.setText(item.getEntityName());
        tvCount1.setText(getString(R.string.donwloading_count_text, item.getDownCount()));
    }

    public final void initView(View convertView) {
        initHeaderView();
        recyclerView = convertView.findViewById(R.id.recyclerView);
        // Span count 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HomeModuleMoreDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24), getResources().getDimensionPixelSize(R.dimen.dimen_14)));
        adapter = new DownloadHomeAdapter();
        adapter.setAdapterClickListener(this);
        recyclerView.setAdapter(adapter);
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("empty", new EmptyView(getString(R.string.download_empty_tips),
                getString(R.string.download_empty_remark),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }));
        stateService = builder.build();
        // Wrapping the recyclerView lets the "loading" and "empty" states show in its place.
        stateService.wrap(recyclerView);
    }
}
