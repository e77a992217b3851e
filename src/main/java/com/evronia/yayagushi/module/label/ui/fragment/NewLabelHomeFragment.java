/*
 * Shows the recommendation groups for one label within a label type through
 * NewLabelCategoryPresenter, requesting pages of 20. createContentView binds the views, builds the
 * back-button helper from them, and then reads both ids and creates the presenter. Some appended
 * pages are merged into the adapter's last item instead of becoming new rows. This happens when
 * the page's first group holds fewer than 10 entries and that last item has view type 2.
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
import com.evronia.yayagushi.module.label.mvp.contract.NewLabelCategoryContract;
import com.evronia.yayagushi.module.label.mvp.model.LabelCategoryModel;
import com.evronia.yayagushi.module.label.mvp.presenter.NewLabelCategoryPresenter;
import com.evronia.yayagushi.module.label.ui.adapter.NewAllLabelCategoryAdapter;
import com.evronia.yayagushi.module.label.ui.decoration.NewLabelCategoryDecoration;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;

import java.util.List;

public class NewLabelHomeFragment extends BaseRecyclerFragment<HomeItemInfo.RecommendListInfo>
        implements NewLabelCategoryContract.View {
    public View rootView;

    public FrameLayout containerLayout;

    public CommonBackButtonHelper backButtonHelper; // 返回按钮帮助类
    public NewLabelCategoryPresenter presenter;
    /**
     * Both ids are read in initPresenter and fall back to -1 when there are no arguments; labelId
     * goes into every request as the third argument.
     */
    public long labelId;
    public long labelTypeId;

    public static NewLabelHomeFragment newInstance(long labelId, long typeId) {
        NewLabelHomeFragment fragment = new NewLabelHomeFragment();
        Bundle args = new Bundle();
        args.putLong("labelId", labelId);
        args.putLong("labelTypeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_new_label, container, false);
        initViews2();
        initBackButton();
        initPresenter();
        return rootView;
    }

    @Override
    public void loadData(int mode) {
        // Mode 1 maps to request code 256 and any other mode to 273. It differs from the
        // all-labels variant by passing labelId and the string "7"; the page size is 20.
        presenter.loadContent(mode == 1 ? 256 : 273,
                mode, labelId, "7", 0, labelTypeId, 20);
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
        labelId = getArguments() == null ? -1 : getArguments().getLong("labelId");
        presenter = new NewLabelCategoryPresenter(new LabelCategoryModel(), this);
    }

    public final void initViews2() {
        containerLayout = rootView.findViewById(R.id.fl_container);
        recyclerView = rootView.findViewById(R.id.recycler_list);
    }

    @Override
    public void showRecommendList(List<HomeItemInfo.RecommendListInfo> list, int load) {
        if (load == 2) {
            // 加载更多的数据不足一页且末项类型为 2 时，合并到末项中
            List<HomeItemInfo.RecommendEntityListInfo> recommendEntityListInfoList = list.get(0).recommendEntityList;
            // Precondition: list holds at least one group and the adapter has a last item, since
            // both are dereferenced here.
            HomeItemInfo.RecommendListInfo lastItem = adapter.getLastItem();
            // Example: 4 new entries with a last item of viewType 2 are merged into that item. 12
            // entries, or a last item of another type, go through addItems as new rows.
            if (recommendEntityListInfoList.size() < 10 && lastItem.viewType == 2) {
                lastItem.recommendEntityList.addAll(recommendEntityListInfoList);
                // The merge changes an existing item in place rather than inserting one, so the
                // whole adapter is told to redraw.
                adapter.notifyDataSetChanged();
            } else {
                adapter.addItems(list);
            }
        } else {
            // Any load value other than 2 replaces all current items.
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
        return new NewLabelCategoryDecoration();
    }

    @Override
    public BaseRecyclerAdapter<HomeItemInfo.RecommendListInfo> createAdapter() {
        return new NewAllLabelCategoryAdapter();
    }
}
