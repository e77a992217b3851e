/*
 * Shows the user's collected items in a paged list and opens the chosen item when it is tapped.
 * createContentView inflates the layout and builds the presenter, which later calls back into
 * showCollectSet with each loaded page and into onCollectOperationResult after a removal. A long
 * press turns on edit mode in both the host activity and the adapter. A select click then asks the
 * presenter to remove that entry; on success the row is dropped and the local collection flag is
 * cleared. A tap chooses its destination from the item kind and the distribution channel, resuming
 * from any saved listen record.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.EntityDetailDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.usercenter.CollectItem;
import com.evronia.yayagushi.model.usercenter.CollectSet;
import com.evronia.yayagushi.module.detail.ui.fragment.BaseResourceDetailFragment;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.usercenter.mvp.contract.CollectListContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.CollectDataModel;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.CollectListPresenter;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserCenterActivity;
import com.evronia.yayagushi.module.usercenter.ui.adapter.UserCollectAdapter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper;

import java.util.List;

public class UserCollectListFragment extends BaseUserCenterRecyclerFragment<CollectItem> implements CollectListContract.View, UserCollectAdapter.OnAdapterClickListener {
    /**
     * Set in createContentView and read later by getStateView and initBackButton, so it is null
     * until the content view exists.
     */
    public View rootView;
    /**
     * Created together with the content view and released in onDestroyView, so a new presenter is
     * built each time the view is recreated.
     */
    public CollectListPresenter presenter;
    public CommonBackButtonHelper backButtonHelper;

    @Override
    public BaseRecyclerAdapter<CollectItem> createAdapter() {
        // The fragment registers itself as the adapter's listener, which is how onItemClick,
        // onSelectClick and onItemLongClick reach this class.
        UserCollectAdapter adapter = new UserCollectAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.usercenter_frg_collect, container, false);
        // Building the presenter here means it exists before any onRefresh or select click can
        // call it.
        presenter = new CollectListPresenter(new CollectDataModel(), this);
        return rootView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The two pixel sizes are read from the dimen_24 and dimen_14 resources and passed in that
        // order.
        return new HomeModuleMoreDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24), getResources().getDimensionPixelSize(R.dimen.dimen_14));
    }

    /**
     * Every data initialisation starts with the adapter out of edit mode.
     */
    @Override
    public void initData() {
        ((UserCollectAdapter) adapter).setEditMode(false);
    }

    @Override
    public void showCollectSet(CollectSet resultSet, int loadType) {
        // load type 2 appends the next page
        if (loadType == 2) {
            adapter.addItems(resultSet.collectionList);
        } else {
            // Any other load type replaces the whole list with the new page.
            List<CollectItem> collectList = resultSet.collectionList;
            adapter.replaceItems(collectList);
            // The long-click tip appears only when the fresh list has at least one item and the
            // host is UserCenterActivity; a null or empty list shows nothing.
            if (collectList != null && collectList.size() > 0 && getActivity() instanceof UserCenterActivity) {
                ((UserCenterActivity) getActivity()).showLongClickTip();
            }
        }
    }

    @Override
    public View getStateView() {
        // Returns null if called before the content view has been inflated.
        return rootView != null ? rootView.findViewById(R.id.refresh_layout) : null;
    }

    @Override
    public int getTitleResId() {
        // The value returned is the adapter's current item count.
        return adapter.getItemCount();
    }

    @Override
    public void onCollectOperationResult(int errorCode, long contextId, int section) {
        // Error code 0 means success. section is used directly as the adapter position to remove,
        // and the entity's stored collection state is then set to 0.
        if (errorCode == 0) {
            adapter.removeItemAt(section);
            EntityDetailDatabaseHelper.updateCollectionState(contextId, 0);
            // Runs after the removal so that deleting the last row switches the screen to the
            // empty state.
            checkEmptyState();
        } else {
            // Any non-zero code shows the helper's message for that code, with the given text as
            // the fallback.
            ToastUtil.showCustomToast(ErrorCodeHelper.getInstance().getErrorMessage(errorCode, "删除失败"));
        }
    }

    @Override
    public void onItemClick(long contextId, String name, int item) {
        // Stays 0 unless case 1 finds a local listen record, and is passed on as the jump type
        // that selects the book or interactive opener.
        int needPayStatus = 0;
        // On this channel only item 2 goes to the video player. Every other value, including 0 and
        // 1, opens the type 24 detail page with autoplay off.
        if (UMengChannelUtil.isXiaoDuChannel()) {
            if (item == 2) {
                jumpToListenRecord(contextId);
            } else {
                ParameterValue parameterValue = JumpUtils.getInstance()
                        .newParameterValueForType(24);
                parameterValue.putLong("id", contextId);
                parameterValue.putString("name", name);
                parameterValue.putBoolean(BaseResourceDetailFragment.EXTRA_AUTO_PLAYER, false);
                parameterValue.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
                parameterValue.start(getActivity());
            }
        } else {
            // Case 0 opens the same detail page with autoplay on, case 2 resumes video, and case 1
            // opens a book after the permission check. Other values only leave edit mode.
            switch (item) {
                case 0:
                    ParameterValue parameterValue = JumpUtils.getInstance()
                            .newParameterValueForType(24);
                    parameterValue.putLong("id", contextId);
                    parameterValue.putString("name", name);
                    parameterValue.putBoolean(BaseResourceDetailFragment.EXTRA_AUTO_PLAYER, true);
                    parameterValue.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
                    parameterValue.start(getActivity());
                    break;
                case 2:
                    jumpToListenRecord(contextId);
                    break;
                case 1:
                    // Without a local record the book opens at section 0 with type 0, which goes
                    // to HbJumpHelper.
                    int chapterSection = 0;
                    ListenRecord localRecord = ListenRecordDatabaseHelper.getRecordById(contextId);
                    if (localRecord != null) {
                        chapterSection = localRecord.chapterSection;
                        needPayStatus = localRecord.isInteraction;
                        // A finished record restarts from the beginning. For example,
                        // chapterSection 3 with isReadFinish 1 opens at section 0.
                        if (localRecord.isReadFinish == 1) {
                            chapterSection = 0;
                        }
                    }
                    checkStoragePermission(contextId, chapterSection, needPayStatus);
                    break;
            }
        }

        ((UserCollectAdapter) adapter).setEditMode(false);
    }

    /**
     * Requests both storage permissions. The jump happens later, inside the callback, and only
     * when the result is granted; otherwise a toast is shown and nothing opens.
     */
    public final void checkStoragePermission(final long contextId, final int section, final int type) {
        PermissionsUtil.getInstance().requestPermissions(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionResult(Permission permission) {
                if (permission.granted) {
                    jumpByType(type, contextId, section);
                } else {
                    ToastUtil.showCustomToast(MainApplication.getInstance().
                            getResources().getString(R.string.permission_not_grant));
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final void jumpByType(int type, long contextId, int section) {
        // type is the record's interaction flag; 1 opens the interactive player
        if (type == 1) {
            InteractionJumpHelper.playInteractionByVersion(getActivity(), contextId, section);
        } else {
            // Any type other than 1, including the default 0, opens the book with the same id and
            // section.
            HbJumpHelper.openBook(getActivity(), contextId, section);
        }
    }

    public final void jumpToListenRecord(long contextId) {
        // A saved record resumes playback; otherwise the video starts through jumpToVideoPlay with
        // the false flag.
        ListenRecord localRecord = ListenRecordDatabaseHelper.getRecordById(contextId);
        if (localRecord != null) {
            long pos = localRecord.chapterPosition;
            int section = localRecord.chapterSection;
            // The stored position is scaled by 1000 before the seek. For example, a
            // chapterPosition of 90 is passed as 90000, together with the saved section.
            JumpManager.jumpToVideoSeek(getActivity(), contextId, true, pos * 1000, section);
        } else {
            JumpManager.jumpToVideoPlay(getActivity(),contextId,false);
        }
    }

    public final void setEditMode(boolean editMode) {
        // When the host is not UserCenterActivity, neither the activity nor the adapter changes
        // mode, so a long press has no effect there.
        if (getActivity() instanceof UserCenterActivity) {
            ((UserCenterActivity) getActivity()).setEditMode(editMode);
            ((UserCollectAdapter) adapter).setEditMode(editMode);
        }
    }

    public final void checkEmptyState() {
        // Shows the "empty" state through the presenter's state service and leaves edit mode, but
        // only once no rows remain.
        if (adapter.getItems().isEmpty()) {
            presenter.getStateService().showState("empty");
            setEditMode(false);
        }
    }

    @Override
    public void onSelectClick(long contextId, int resourceType, int section) {
        // The section passed here comes back as onCollectOperationResult's section and is used as
        // the removal position.
        presenter.submitCollectOperation(contextId, resourceType, section);
    }

    @Override
    public void onRefresh(int loadType) {
        // The first argument is always 0. loadType is passed through and returns to
        // showCollectSet.
        presenter.loadCollectSet(0, loadType);
    }

    @Override
    public void onItemLongClick(long contextId, int resourceType) {
        // Edit mode is turned on for the whole list, whichever item was pressed.
        setEditMode(true);
    }

    /**
     * Needs rootView and recyclerView to be set already, which is why onCreateView calls it only
     * after the base class has built the view.
     */
    public final void initBackButton() {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setView(rootView.findViewById(R.id.fl_container));
        backButtonHelper = builder.build();
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Called after super.onCreateView, because the base call is what produces the views this
        // helper needs.
        initBackButton();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover the case where the view was destroyed before the presenter or the
        // back button helper was ever created.
        if (this.presenter != null) {
            presenter.release();
        }
        if (this.backButtonHelper != null) {
            backButtonHelper.release();
        }
    }
}
