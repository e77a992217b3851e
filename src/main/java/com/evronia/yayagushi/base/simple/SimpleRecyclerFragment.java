/*
 * Hosts a single RecyclerView screen: onCreateView inflates the layout and wraps the list in a
 * UiStateService, onViewCreated attaches the subclass's adapter and calls loadData(false), and
 * load results come back through onPageLoaded or onMoreLoaded. A null list means the load failed,
 * an empty one shows the empty state, and any other list is appended to the adapter, after
 * clearing it on refresh. onDestroyView disposes whatever observer is stored in
 * disposableObserver.
 */
package com.evronia.yayagushi.base.simple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.utils.ToastUtil;

import java.util.List;

public abstract class SimpleRecyclerFragment<T> extends BaseFragment implements SimpleRecyclerCallback<T> {

    public View stateView;
    public RecyclerView recyclerView;

    public UiStateService uiStateService;

    public BaseRecyclerAdapter<T> adapter;

    public SimpleDisposableObserver<T> disposableObserver;

    @Override
    public void onPageLoaded(boolean isRefresh, List<T> datas, boolean hasData) {
        // Content is restored for every outcome, and only the error and empty branches then switch
        // to a state view.
        uiStateService.restoreContentOnMainThread();
        if (datas == null) {
            // 加载出错，只有第一页出错才切换到错误界面
            if (isRefresh) {
                // A failed refresh keeps the current items and only shows a toast, while a failed
                // first load shows the error state.
                ToastUtil.showCustomToast(getString(R.string.tips_net_error_remark));
            } else {
                uiStateService.showStateOnMainThread("error");
            }
        } else {
            if (datas.size() == 0) {
                uiStateService.showStateOnMainThread("empty");
            } else {
                // On refresh the old items are cleared only when the new list is non-empty.
                if (isRefresh) {
                    adapter.clearItems();
                }
                adapter.addItems(datas);
            }
        }
    }

    @Override
    public void onMoreLoaded(List<T> datas, boolean hasData) {
        if (datas != null) {
            adapter.addItems(datas);
        } else {
            ToastUtil.showCustomToast(getString(R.string.tips_net_error_remark));
        }
    }

    /**
     * Expects the inflated layout to contain R.id.recyclerView, since setLayoutManager is called
     * on the lookup result directly.
     */
    public final void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        // stateView must be set before initUiState, which wraps it.
        stateView = recyclerView;
        initUiState();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_simple_recycler, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposableObserver != null) {
            // Disposing stops later results from reaching callbacks that touch the destroyed
            // views.
            disposableObserver.dispose();
            disposableObserver = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        loadData(false);
    }

    public final void initUiState() {
        uiStateService = new UiStateService.Builder().build();
        uiStateService.wrap(stateView);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public abstract BaseRecyclerAdapter<T> createAdapter();

    public abstract void loadData(boolean isRefresh);
}
