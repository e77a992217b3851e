/*
 * Shows a horizontal list inside a pull-to-refresh layout that also supports load-more.
 * onCreateView gets the content view from the subclass, then initRecyclerView wires the layout
 * manager, optional decoration and adapter, and calls initRefreshLayout. After the view exists,
 * onViewCreated asks the subclass for the first load. Every data load goes through onRefresh, with
 * an operate code telling which kind.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.widget.horzontalrefresh.ui.RefreshingListenerAdapter;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;

public abstract class BaseUserCenterRecyclerFragment<T> extends BaseUserCenterFragment {

    public View rootView;
    public HorizontalSmoothRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<T> adapter;

    /**
     * The returned view must contain R.id.refresh_layout and R.id.recycler_list, which
     * initRecyclerView looks up.
     */
    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * Called with 0 for the first load, 1 when the listener reports a refresh and 2 otherwise.
     */
    public abstract void onRefresh(int operate);// 刷新数据，子类负责加载数据

    @Override
    public void initData() {

    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    public abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * May return null, in which case no decoration is added.
     */
    public abstract RecyclerView.ItemDecoration createItemDecoration();

    public final void initRecyclerView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_list);
        // Items run left to right, since the reverse flag is false.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        initRefreshLayout();
    }

    public final void initRefreshLayout() {
        refreshLayout.setHeaderView(new MaterialHeader<>(getActivity()));
        refreshLayout.setFooterView(new MaterialFooter<>(getActivity()));
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        // A minimum loading time of 0 sets no minimum time for showing the indicator.
        refreshLayout.setLoadingMinTime(0L);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setRatioToKeep(1.0f);
        refreshLayout.setRatioToRefresh(1.0f);
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // isRefresh true maps to operate 1; false maps to operate 2.
                if (isRefresh) {
                    BaseUserCenterRecyclerFragment.this.onRefresh(1);
                } else {
                    BaseUserCenterRecyclerFragment.this.onRefresh(2);
                }
                // Runs as soon as onRefresh returns, so if a subclass loads asynchronously the
                // indicator closes before the data arrives.
                refreshLayout.refreshComplete();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createContentView(inflater, container);
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Operate 0 marks the initial load, made once the recycler and adapter are set up.
        onRefresh(0);
    }
}
