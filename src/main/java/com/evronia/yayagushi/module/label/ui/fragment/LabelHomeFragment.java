/*
 * Shows the recommendation groups for one label within a label type, fetched through a
 * HomePresenter in filter mode. createContentView inflates the layout and binds the container and
 * list. It then builds the back-button helper from them, and finally reads both ids from the
 * arguments and creates the presenter. loadData requests pages of 40 for those ids, and the
 * presenter calls showRecommendList to append to or replace the adapter's items.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.mvp.contract.HomeContract;
import com.evronia.yayagushi.module.home.mvp.model.HomeDataModel;
import com.evronia.yayagushi.module.home.mvp.presenter.HomePresenter;
import com.evronia.yayagushi.module.home.ui.decoration.HomeDecoration;
import com.evronia.yayagushi.module.label.ui.adapter.AllLabelCategoryAdapter;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;

import java.util.List;

public class LabelHomeFragment extends BaseRecyclerFragment<HomeItemInfo.RecommendListInfo>
        implements HomeContract.View {
    public View rootView;

    public FrameLayout containerLayout;

    public CommonBackButtonHelper backButtonHelper; // 返回按钮帮助类
    public HomePresenter presenter;
    /**
     * Both ids are read in initPresenter and fall back to -1 when there are no arguments; labelId
     * goes into every request as the third argument.
     */
    public long labelId;
    public long labelTypeId;

    public static LabelHomeFragment newInstance(long labelId, long typeId) {
        Bundle args = new Bundle();
        args.putLong("labelId", labelId);
        args.putLong("labelTypeId", typeId);
        LabelHomeFragment fragment = new LabelHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.label_home_frg, container, false);
        initViews2();
        initBackButton();
        initPresenter();
        return rootView;
    }

    @Override
    public void loadData(int mode) {
        // Mode 1 maps to request code 256 and any other mode to 273. It differs from the
        // all-labels fragment by passing labelId and the string "7" instead of 0 and "8"; the page
        // size is 40.
        presenter.loadHomeData(mode == 1 ? 256 : 273,
                mode, labelId, "7",0, labelTypeId, 40);
    }

    /**
     * Must run after initViews2, because the helper is handed the recyclerView and containerLayout
     * found there.
     */
    public final void initBackButton() {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setView(containerLayout);
        backButtonHelper = builder.build();
    }

    public final void initPresenter() {
        labelTypeId = getArguments() == null ? -1 : getArguments().getLong("labelTypeId");
        labelId = getArguments() != null ? getArguments().getLong("labelId") : -1;
        presenter = new HomePresenter(new HomeDataModel(), this);
        presenter.setFilterMode(true);
    }

    public final void initViews2() {
        containerLayout = rootView.findViewById(R.id.fl_container);
        recyclerView = rootView.findViewById(R.id.recycler_list);
    }

    @Override
    public void showRecommendList(List<HomeItemInfo.RecommendListInfo> list, int load) {
        // load 2 appends the list after the current items; any other value replaces them.
        if (load == 2) {
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before createContentView created the
        // presenter and helper.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    @Override
    public View getStateView() {
        return rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new HomeDecoration();
    }

    @Override
    public BaseRecyclerAdapter<HomeItemInfo.RecommendListInfo> createAdapter() {
        return new AllLabelCategoryAdapter();
    }
}
