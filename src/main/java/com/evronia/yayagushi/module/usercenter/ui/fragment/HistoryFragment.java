/*
 * Shows the user's listening history as a paged list: onRefresh asks ListenReportPresenter for
 * pages of 20 records, and the presenter calls back showListenRecords, which appends or replaces
 * the adapter items. HistoryAdapter reports taps, long clicks and item actions back to this
 * fragment. A tap opens the resource by a route chosen from the channel and srcType, and a long
 * click turns on edit mode in the hosting UserCenterActivity and the adapter. An item action
 * updates the record in the database on an IO thread and then reloads the list, and login and
 * record-update events on EventBus also trigger reloads.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.UpdateListenRecordListEvent;
import com.evronia.yayagushi.module.detail.ui.fragment.BaseResourceDetailFragment;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.usercenter.mvp.contract.ListenReportContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.ListenReportDataModel;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.ListenReportPresenter;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserCenterActivity;
import com.evronia.yayagushi.module.usercenter.ui.adapter.HistoryAdapter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收听历史
 */

public class HistoryFragment extends BaseUserCenterRecyclerFragment<ListenRecord> implements ListenReportContract.View, HistoryAdapter.OnAdapterClickListener {

    /**
     * Created in initViews; onRefresh and the EventBus handlers call it without a null check, so
     * they depend on createContentView having run first.
     */
    public ListenReportPresenter presenter;
    public View rootView;
    /**
     * Holds the subscription from the latest onItemAction so onDestroy can dispose it and no
     * result reaches a destroyed fragment.
     */
    public DisposableObserver<List<ListenRecord>> listenRecordObserver;
    public CommonBackButtonHelper backButtonHelper;

    @Override
    public BaseRecyclerAdapter<ListenRecord> createAdapter() {
        // The fragment registers itself, so taps, long clicks and item actions come back to
        // onItemPlay, onItemLongClick and onItemAction.
        HistoryAdapter adapter = new HistoryAdapter();
        adapter.setListener(this);
        return adapter;
    }

    /**
     * Whichever route is taken, including none, the adapter leaves edit mode when this method
     * ends.
     */
    @Override
    public void onItemPlay(long itemId, String name, int section, int srcType, long startSeconds, int playType, int pt) {
        // In a no-auto-play channel only two routes exist: srcType 2 seeks into the item with
        // autoplay off, and every other srcType opens the type-24 page with EXTRA_AUTO_PLAYER
        // false.
        if (UMengChannelUtil.isNoAutoPlayChannel()) {
            if (srcType == 2) {
                // startSeconds is scaled by 1000, so a record saved at 90 seconds passes 90000
                // milliseconds.
                JumpManager.jumpToVideoSeek(getActivity(), itemId, false, startSeconds * 1000, section);
            } else {
                ParameterValue pValue = JumpUtils.getInstance().newParameterValueForType(24);
                pValue.putLong("id", itemId);
                pValue.putString("name", name);
                pValue.putBoolean(BaseResourceDetailFragment.EXTRA_AUTO_PLAYER, false);
                pValue.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
                pValue.start(getActivity());
            }
        } else {
            // Otherwise srcType picks a route with autoplay on: 0 opens the type-24 page, 1 goes
            // through the storage permission request, and 2 seeks to the saved position; any other
            // value opens nothing.
            switch (srcType) {
                case 0:
                    ParameterValue pValue = JumpUtils.getInstance().newParameterValueForType(24);
                    pValue.putLong("id", itemId);
                    pValue.putString("name", name);
                    pValue.putBoolean(BaseResourceDetailFragment.EXTRA_AUTO_PLAYER, true);
                    pValue.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
                    pValue.start(getActivity());
                    break;
                case 1:
                    // When playType is 1 the saved section is dropped, so playType 1 with section
                    // 5 starts at section 0.
                    requestStoragePermissionAndJump(itemId, playType == 1 ? 0 : section, pt);
                    break;
                case 2:
                    JumpManager.jumpToVideoSeek(getActivity(), itemId, true, startSeconds * 1000, section);
                    break;
            }
        }
        ((HistoryAdapter) adapter).setEditMode(false);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // rootView is kept because setupBackButton and getStateView later look up child views in
        // it.
        rootView = inflater.inflate(R.layout.usercenter_frg_home, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onRefresh(int pageNum) {
        presenter.loadRecords(pageNum, 20);
    }

    @Override
    public void showListenRecords(List<ListenRecord> resList, int refreshType) {
        // An empty result clears the list unless refreshType is 2, so an empty appended page
        // leaves the records already shown in place.
        if (CollectionsUtil.isEmpty(resList)) {
            if (refreshType != 2) {
                adapter.clearItems();
            }
        } else {
            // refreshType 2 appends a further page; any other value replaces the list and, when
            // the host is UserCenterActivity, shows the long-click tip.
            if (refreshType == 2) {
                adapter.addItems(resList);
            } else {
                adapter.replaceItems(resList);
                if (getActivity() instanceof UserCenterActivity) {
                    ((UserCenterActivity) getActivity()).showLongClickTip();
                }
            }
        }
    }

    /**
     * rootView must already be assigned here, or findViewById throws a NullPointerException.
     */
    public final void setupBackButton() {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setView(rootView.findViewById(R.id.fl_container));
        backButtonHelper = builder.build();
    }

    public final void requestStoragePermissionAndJump(final long resId, final int section, final int pt) {
        // The jump happens only inside the callback, after the user answers, and only when
        // permission.granted is true; otherwise a permission_not_grant toast is shown.
        PermissionsUtil.getInstance().requestPermissions(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionResult(Permission permission) {
                if (permission.granted) {
                    // The arguments are reordered because jumpToResourceByType takes pt first.
                    jumpToResourceByType(pt, resId, section);
                } else {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final void jumpToResourceByType(int pt, long resId, int section) {
        // pt 1 goes through InteractionJumpHelper, and every other pt value goes through
        // HbJumpHelper.openBook.
        if (pt == 1) {
            InteractionJumpHelper.playInteractionByVersion(getActivity(), resId, section);
        } else {
            HbJumpHelper.openBook(getActivity(), resId, section);
        }
    }

    public final void updateEditMode(boolean isEditMode) {
        // Outside UserCenterActivity neither the activity nor the adapter is changed, so edit mode
        // stays as it was.
        if (getActivity() instanceof UserCenterActivity) {
            ((UserCenterActivity) getActivity()).setEditMode(isEditMode);
            ((HistoryAdapter) adapter).setEditMode(isEditMode);
        }
    }

    public final void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is disabled, so list loads are driven by onRefresh, the EventBus
        // handlers and onItemAction.
        refreshLayout.setDisableRefresh(true);
        presenter = new ListenReportPresenter(new ListenReportDataModel(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // setupBackButton reads rootView and recyclerView, so it is called after
        // super.onCreateView rather than before it.
        setupBackButton();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field is null-checked because it may never have been created; for example,
        // listenRecordObserver stays null if no item action happened.
        if (listenRecordObserver != null) {
            listenRecordObserver.dispose();
        }
        if (presenter != null) {
            presenter.release();
        }
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Both handlers run on the main thread; a login reloads with first argument 0 and page size
     * 20.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        presenter.loadRecords(0, 20);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateListenRecordListEvent event) {
        // A record-list update reloads with first argument 1, the same call onRefresh(1) makes.
        presenter.loadRecords(1, 20);
    }

    @Override
    public void onItemAction(int pt, final long resId, int srcType) {
        // The database update and the re-read of recent records run on the IO scheduler, and the
        // result is delivered on the main thread, where the adapter is changed.
        Observable<List<ListenRecord>> recentRecordObservable = Observable
                .create(new ObservableOnSubscribe<List<ListenRecord>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ListenRecord>> s) throws Exception {
                        // The record is updated before the list is re-read, so the list that comes
                        // back already reflects the change.
                        ListenRecordDatabaseHelper.updateRecordState(resId, 2);
                        List<ListenRecord> list = ListenRecordDatabaseHelper.getRecentRecords();
                        s.onNext(list);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<List<ListenRecord>> observer = new DisposableObserver<List<ListenRecord>>() {
            @Override
            public void onNext(List<ListenRecord> recentRecords) {
                // The whole list is replaced with the re-read records instead of removing a single
                // row.
                adapter.replaceItems(recentRecords);
                List<ListenRecord> recentList = adapter.getItems();
                // When no records remain, edit mode is turned off and the presenter is asked to
                // show its empty state.
                if (recentList != null && recentList.size() == 0) {
                    updateEditMode(false);
                    presenter.showEmpty();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        };
        recentRecordObservable.subscribe(observer);
        listenRecordObserver = observer;
    }

    @Override
    public void onItemLongClick(int pt, long itemId, int srcType) {
        updateEditMode(true);
    }

    /**
     * Only the adapter leaves edit mode here; the host activity's edit state is left unchanged.
     */
    public void cancelEditMode() {
        ((HistoryAdapter) adapter).setEditMode(false);
    }

    @Override
    public int getTitleResId() {
        return adapter.getItemCount();
    }

    @Override
    public View getStateView() {
        // Returns null before the content view has been created.
        if (rootView != null) {
            return rootView.findViewById(R.id.refresh_layout);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new HomeModuleMoreDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24),
                getResources().getDimensionPixelSize(R.dimen.dimen_14));
    }
}
