/*
 * Shows a label type's recommendation groups in a RecyclerView, fetched through a HomePresenter in
 * filter mode. createContentView first inflates the layout and binds the container and list. It
 * then builds the back-button helper from those views, and only after that reads labelTypeId and
 * creates the presenter. The helper depends on the bound views, so that order matters. loadData
 * asks the presenter for pages of 40, and the presenter answers through showRecommendList, which
 * appends to or replaces the adapter's items.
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

public class AllLabelHomeFragment extends BaseRecyclerFragment<HomeItemInfo.RecommendListInfo>
        implements HomeContract.View {
    /**
     * Inflated layout root; getStateView searches it for the refresh layout, so it must be set
     * before that call.
     */
    public View rootView;

    public FrameLayout containerLayout;

    public CommonBackButtonHelper backButtonHelper; // 返回按钮帮助类
    public HomePresenter presenter;
    /**
     * Set in initPresenter from the arguments, or -1 when the fragment has none, and sent with
     * every loadData request.
     */
    public long labelTypeId;

    public static AllLabelHomeFragment newInstance(long labelTypeId) {
        Bundle args = new Bundle();
        args.putLong("labelTypeId", labelTypeId);
        AllLabelHomeFragment fragment = new AllLabelHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.all_label_home_frg, container, false);
        initViews2();
        initBackButton();
        initPresenter();
        return rootView;
    }

    /**
     * Mode 1 maps to request code 256 and any other mode, for example 2, to 273; the label id is
     * fixed at 0 and the page size at 40. presenter is null until createContentView has run.
     */
    @Override
    public void loadData(int mode) {
        presenter.loadHomeData(mode == 1 ? 256 : 273,
                mode, 0L, "8", 0, labelTypeId, 40);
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
        presenter = new HomePresenter(new HomeDataModel(), this);
        presenter.setFilterMode(true);
    }

    public final void initViews2() {
        containerLayout = rootView.findViewById(R.id.fl_container);
        recyclerView = rootView.findViewById(R.id.recycler_list);
    }

    /**
     * load 2 appends the list after the current items; any other value discards them and shows the
     * list alone.
     */
    @Override
    public void showRecommendList(List<HomeItemInfo.RecommendListInfo> list, int load) {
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
