/*
 * Shows a vertical, scrollable list of consumption records whose adapter, events and data loading
 * come from a subclass. onCreateView inflates a fixed layout into rootView, then setupRecyclerView
 * finds the RecyclerView and attaches the adapter, and only then calls loadData. Scrolling down at
 * the bottom edge calls onLoadMore.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.module.usercenter.mvp.contract.UserConsumerContract;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.UserConsumerPresenter;

/**
 * 用户消费记录
 */
public abstract class BaseConsumerFragment<T> extends BaseFragment implements UserConsumerContract.View {

    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<T> adapter;
    public UserConsumerPresenter presenter;
    public View rootView;

    public abstract void initEvents();
    public abstract BaseRecyclerAdapter<T> createAdapter();
    public abstract void loadData();
    public abstract void onLoadMore();

    public final void setupRecyclerView() {
        // rootView must already be inflated, so this only works once onCreateView has assigned it.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is assigned, so subclasses can attach listeners to it.
        initEvents();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断到了底部
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    onLoadMore();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_consumer_base_frg, container, false);
        // Setup comes before loadData so the adapter exists when results arrive.
        setupRecyclerView();
        loadData();
        return rootView;
    }
}
