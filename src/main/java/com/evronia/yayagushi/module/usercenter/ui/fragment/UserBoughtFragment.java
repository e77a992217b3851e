/*
 * Shows the user's purchased resources as a paged list: onRefresh asks UserBoughtPresenter for
 * pages of 20, and the presenter calls back showBoughtList, where refreshType 2 appends and any
 * other value replaces the items. Taps come back from UserBoughtAdapter to onItemClick, which
 * picks where to open the item from its pt value and any locally stored listen record. The
 * presenter and the back-button helper are built while the view is created and are released in
 * onDestroy.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.usercenter.mvp.contract.UserBoughtContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.UserBoughtDataModel;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.UserBoughtPresenter;
import com.evronia.yayagushi.module.usercenter.ui.adapter.UserBoughtAdapter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;

import java.util.List;

/**
 * 类描述: 购买
 */

public class UserBoughtFragment extends BaseUserCenterRecyclerFragment<UserBoughtInfo.ResList> implements UserBoughtContract.View, UserBoughtAdapter.OnAdapterClickListener {

    /**
     * Created by createPresenter from createContentView, so onRefresh depends on the content view
     * having been built.
     */
    public UserBoughtPresenter presenter;
    public CommonBackButtonHelper backButtonHelper;
    public View rootView;

    @Override
    public BaseRecyclerAdapter<UserBoughtInfo.ResList> createAdapter() {
        UserBoughtAdapter adapter = new UserBoughtAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflates with an inflater taken from the activity instead of the one passed in, then
        // creates the presenter.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.user_bought_frg, container, false);
        createPresenter();
        return rootView;
    }

    @Override
    public void onRefresh(int pageNum) {
        presenter.loadBoughtList(pageNum, 20);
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

    public final void createPresenter() {
        presenter = new UserBoughtPresenter(new UserBoughtDataModel(), UserBoughtFragment.this);
    }

    @Override
    public void onItemClick(long resId, int pt) {
        // pt 2 resumes from the locally stored listen record when one exists: chapterPosition is
        // scaled by 1000, so 45 becomes 45000 milliseconds, and chapterSection picks the section.
        if (pt == 2) {
            ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(resId);
            if (listenRecord != null) {
                long chapterPosition = listenRecord.chapterPosition;
                int catalogPos = listenRecord.chapterSection;
                JumpManager.jumpToVideoSeek(getActivity(), resId, true, chapterPosition * 1000, catalogPos);
            } else {
                JumpManager.jumpToVideoPlay(getActivity(), resId, false);
            }
        } else {
            JumpManager.jumpToResourceDetail(getActivity(), resId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // setupBackButton dereferences rootView and recyclerView, so it runs after
        // super.onCreateView.
        setupBackButton();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before its view and presenter were created.
        if (presenter != null) {
            presenter.release();
        }
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    @Override
    public View getStateView() {
        // Returns null before the content view exists.
        if (rootView != null) {
            return rootView.findViewById(R.id.refresh_layout);
        } else {
            return null;
        }
    }

    @Override
    public void showBoughtList(List<UserBoughtInfo.ResList> resList, int refreshType) {
        if (refreshType == 2) {
            adapter.addItems(resList);
        } else {
            adapter.replaceItems(resList);
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new HomeModuleMoreDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24),
                getResources().getDimensionPixelSize(R.dimen.dimen_14));
    }
}
