/*
 * Shows a horizontal list of filter results: recommendations when the default selection is active,
 * otherwise resources for a label and its filter ids. onCreateView reads the arguments, builds the
 * list, refresh layout and back-button helper, then starts the first load. Pull-to-refresh and
 * load-more go through loadData, and the presenter answers through showRecommends or
 * showResources. In default mode, recommendations are paged first; once reachedEnd is set, further
 * paging switches to resources, which are appended after the recommendations. The filter-board
 * state arrives through UpdateOpenEvent and decides whether scrolling posts HideLeftEvent.
 */
package com.evronia.yayagushi.module.filter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.widget.horzontalrefresh.ui.RefreshingListenerAdapter;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.event.HideLeftEvent;
import com.evronia.yayagushi.event.UpdateOpenEvent;
import com.evronia.yayagushi.model.filter.FilterRecommendData;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.module.filter.mvp.contract.FilterResContract;
import com.evronia.yayagushi.module.filter.mvp.model.FilterResDataModel;
import com.evronia.yayagushi.module.filter.mvp.presenter.FilterResPresenter;
import com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 筛选内容Fragment。
 */
public class FilterFragment extends BaseFragment implements FilterResContract.View {

    public View rootView;

    public HorizontalSmoothRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public FilterResAdapter adapter;

    public FilterResPresenter presenter;

    /**
     * When true, recommendations are loaded first; when false, resources for the label selection
     * are loaded directly.
     */
    public boolean defaultSelect;

    /**
     * Set when a recommendation page is short or empty, after which load-more requests resources
     * instead. Each initial or refresh recommendation load clears it.
     */
    public boolean reachedEnd;

    public long labelId;

    public long labelTypeId;

    /**
     * initArguments replaces a null or empty argument value with "0".
     */
    public String filterIds = "0";

    /**
     * Written by onMessageEvent and read by the scroll listener to decide whether to post
     * HideLeftEvent.
     */
    public boolean openFilterBoard = false;

    public CommonBackButtonHelper backButtonHelper;

    /**
     * Takes the fragment explicitly; the anonymous refresh listener uses it to reach
     * refreshLayout.
     */
    public static HorizontalSmoothRefreshLayout getRefreshLayout(FilterFragment filterFragment) {
        return filterFragment.refreshLayout;
    }

    public static boolean isOpenFilterBoard(FilterFragment filterFragment) {
        return filterFragment.openFilterBoard;
    }

    /**
     * The keys written here must match the ones initArguments reads back, or the defaults there
     * apply.
     */
    public static FilterFragment newInstance(boolean isDefaultSelect, long labelTypeId, long labelId, String filterIds, boolean openFilterBoard) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.evronia.yayagushi.EXTRA_IS_DEFAULT_SELECT", isDefaultSelect);
        bundle.putLong("labelTypeId", labelTypeId);
        bundle.putLong("labelId", labelId);
        bundle.putString("filterIds", filterIds);
        bundle.putBoolean("open_filter_board", openFilterBoard);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The presenter is created before the arguments are read, so it exists even without arguments.
     * In that case only defaultSelect is set (true); the ids stay 0 and filterIds keeps "0".
     */
    public final void initArguments() {
        presenter = new FilterResPresenter(new FilterResDataModel(), this);
        Bundle argument = getArguments();
        if (argument != null) {
            defaultSelect = argument.getBoolean("com.evronia.yayagushi.EXTRA_IS_DEFAULT_SELECT", true);
            openFilterBoard = argument.getBoolean("open_filter_board", false);
            labelTypeId = argument.getLong("labelTypeId", 0);
            labelId = argument.getLong("labelId", 0);
            // getString gives null for a missing key, which the isEmpty check below turns into
            // "0".
            filterIds = argument.getString("filterIds");
            if (TextUtils.isEmpty(filterIds)) {
                filterIds = "0";
            }
        } else {
            defaultSelect = true;
        }
    }

    public final void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_list);
        // Not reversed, so a positive dx in the scroll listener means moving toward later items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 设置适配器。
        adapter = new FilterResAdapter();
        recyclerView.setAdapter(adapter);
    }

    public final void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        MaterialHeader materialHeader = new MaterialHeader(getActivity());
        refreshLayout.setHeaderView(materialHeader);

        MaterialFooter materialFooter = new MaterialFooter(getActivity());
        refreshLayout.setFooterView(materialFooter);
        // Both pull directions stay enabled: the header drag refreshes and the footer drag loads
        // more, as mapped in onRefreshBegin.
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        refreshLayout.setLoadingMinTime(0);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setRatioToKeep(1f);
        refreshLayout.setRatioToRefresh(1f);
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // A refresh maps to loadType 1 and a footer pull to 2. refreshComplete runs right
                // after the request is sent, not when its results arrive.
                if (isRefresh) {
                    loadData(1);
                } else {
                    loadData(2);
                }
                getRefreshLayout(FilterFragment.this).refreshComplete();
            }
        });
    }

    @Override
    public boolean isSelectionValid(long labelId, long labelTypeId, String filterIds) {
        // True only if all three values match the current selection. TextUtils.equals treats two
        // nulls as equal, so a null filterIds stored by setFilterAndLoad matches a null argument.
        return labelId == this.labelId && labelTypeId == this.labelTypeId && TextUtils.equals(filterIds, this.filterIds);
    }

    /**
     * 设置筛选参数，并加载数据。
     */
    public void setFilterAndLoad(boolean isDefaultSelect, long labelId, long labelTypeId, String filterIds) {
        // Unlike initArguments, an empty filterIds is stored as given. The adapter is cleared
        // before the request, so old items disappear even if the response is empty; both branches
        // request with loadType 0.
        defaultSelect = isDefaultSelect;
        this.labelId = labelId;
        this.labelTypeId = labelTypeId;
        this.filterIds = filterIds;
        if (adapter != null) {
            adapter.clearData();
        }
        if (isDefaultSelect) {
            reachedEnd = false;
            presenter.loadRecommends(256, 0, 20);
        } else {
            presenter.loadResources(256, 0, this.labelId, this.labelTypeId, this.filterIds, 0, 20);
        }
    }

    /**
     * loadType 0 is the initial load, 1 a refresh and 2 load-more; any other value does nothing.
     * Example: in default mode with reachedEnd false, loadData(2) asks for more recommendations,
     * but once reachedEnd is true the same call asks for resources.
     */
    public void loadData(int loadType) {
        if (loadType == 0 || loadType == 1) {
            if (defaultSelect) {
                // A fresh first page of recommendations restarts recommendation paging.
                reachedEnd = false;
                presenter.loadRecommends(256, loadType, 20);
            } else {
                // Resource requests here always pass 0 and 20 as the last two arguments, whatever
                // the loadType.
                presenter.loadResources(256, loadType, labelId, labelTypeId, filterIds, 0, 20);
            }
        } else if (loadType == 2) {
            if (defaultSelect && !reachedEnd) {
                presenter.loadRecommends(256, loadType, 20);
            } else {
                presenter.loadResources(256, loadType, labelId, labelTypeId, filterIds, 0, 20);
            }
        }
    }

    @Override
    public void showRecommends(int loadType, List<FilterRecommendData.Recommend> recommends) {
        // Only load-more (2) keeps the existing items; types 0 and 1 replace the list.
        if (loadType != 2) {
            adapter.clearData();
        }
        if (recommends != null && recommends.size() > 0) {
            adapter.addRecommends(recommends);
            // A short page means the recommendations are exhausted. For example, 12 items (fewer
            // than 20) sets reachedEnd and immediately fetches resources with type 2, so they are
            // appended after those 12.
            if (recommends.size() < 20) {
                reachedEnd = true;
                presenter.fetchResources(256, 2, labelId, labelTypeId, filterIds, 0, 20, "");
            }
        } else {
            reachedEnd = true;
            // For a null or empty page: if earlier pages left recommendations in the adapter,
            // resources are appended with type 2. Otherwise resources are loaded with the caller's
            // loadType, which clears the list again for types 0 and 1.
            if (adapter.getRecommendCount() > 0) {
                presenter.fetchResources(256, 2, labelId, labelTypeId, filterIds, 0, 20, "");
            } else {
                presenter.loadResources(256, loadType, labelId, labelTypeId, filterIds, 0, 20);
            }
        }
    }

    @Override
    public void showResources(int loadType, List<FilterResInfo.ResourceList> resources) {
        // Follows the same replace-or-append rule as showRecommends; resources goes to the adapter
        // without a null check.
        if (loadType != 2) {
            adapter.clearData();
        }
        adapter.addResources(resources);
    }

    public final void initViews() {
        // initBackButtonHelper uses recyclerView, so initRecyclerView must run first.
        initRecyclerView();
        initRefreshLayout();
        initBackButtonHelper();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_frg_home, container, false);
        // Must run before loadData(0), because it creates the presenter and sets the selection
        // that loadData reads.
        initArguments();
        initViews();
        loadData(0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These null checks cover a fragment that is destroyed before onCreateView has created the
        // presenter and helper.
        if (presenter != null) {
            presenter.release();
        }

        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateOpenEvent event) {
        // Delivered on the main thread, the same thread on which the scroll listener reads the
        // flag.
        openFilterBoard = event.isOpen;
    }

    @Override
    public View getStateView() {
        // Returns null before the view is inflated, and the refresh layout after.
        return rootView != null ? rootView.findViewById(R.id.refresh_layout) : null;
    }

    public final void initBackButtonHelper() {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setView(rootView.findViewById(R.id.fl_container));
        backButtonHelper = builder.build();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A rightward scroll (dx > 0) while the board is open posts HideLeftEvent.
                // Scrolling back (dx < 0) posts nothing.
                if (dx > 0 && FilterFragment.isOpenFilterBoard(FilterFragment.this)) {
                    EventBus.getDefault().post(new HideLeftEvent());
                }
            }
        });
    }
}
