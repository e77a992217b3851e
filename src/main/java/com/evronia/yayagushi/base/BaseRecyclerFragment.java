/*
 * Fragment base for a horizontal list with pull-to-refresh and load-more. onCreateView inflates
 * the subclass layout and wires the RecyclerView, the adapter and a HorizontalSmoothRefreshLayout.
 * onViewCreated then requests the first load, and the refresh listener maps each pull to a
 * loadData mode. Subclasses supply the layout, decoration, adapter and loading.
 */
package com.evronia.yayagushi.base;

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

/**
 * 带横向刷新/加载更多的列表基类
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment {
    /**
     * Filled in by initViews from rootView, so these view fields are null before onCreateView
     * runs.
     */
    public HorizontalSmoothRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public View rootView;

    public BaseRecyclerAdapter<T> adapter;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks up its children.
        rootView = createContentView(inflater, container);

        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the list from saving its own state, so a recreated view starts from the fresh
        // first load and not from a restored scroll position.
        recyclerView.setSaveEnabled(false);
        // 0：首次加载，1：刷新，2：加载更多
        loadData(0);
    }

    /**
     * The layout from createContentView must contain refresh_layout and recycler_list, or these
     * lookups give null and the setup calls below throw.
     */
    public final void initViews() {
        refreshLayout = (HorizontalSmoothRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_list);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        // createItemDecoration may return null to leave the list undecorated.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        initRefreshLayout();
    }

    public final void initRefreshLayout() {
        // 设置头部视图
        refreshLayout.setHeaderView(new MaterialHeader<>(getActivity()));

        // 设置尾部视图
        refreshLayout.setFooterView(new MaterialFooter<>(getActivity()));

        // 设置是否禁用加载更多
        refreshLayout.setDisableLoadMore(false);

        //是否禁用触发加载更多
        refreshLayout.setDisablePerformLoadMore(false);

        //是否禁止另外一个方向的移动
        refreshLayout.setDisableWhenAnotherDirectionMove(true);

        //刷新/加载最小耗时
        refreshLayout.setLoadingMinTime(0);

        //边界反弹是否保持刷新的视图
        refreshLayout.setEnableKeepRefreshView(true);

        //设置达到保持刷新视图位置的倍数
        refreshLayout.setRatioToKeep(1f);

        //设置达到刷新视图位置的倍数
        refreshLayout.setRatioToRefresh(1f);

        // isRefresh true maps to mode 1 and false to mode 2, matching the codes used for the first
        // load.
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                if (isRefresh) {
                    loadData(1);
                } else {
                    loadData(2);
                }
                // refreshComplete runs as soon as loadData returns, so the indicator closes
                // without waiting for any loading that finishes later.
                refreshLayout.refreshComplete();
            }
        });
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract RecyclerView.ItemDecoration createItemDecoration();

    public abstract BaseRecyclerAdapter<T> createAdapter();

    public abstract void loadData(int mode);
}
