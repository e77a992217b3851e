/*
 * Shows the hot-search list as a single-column recycler fragment backed by HotSearchPresenter,
 * with a separately inflated SearchLocalResult header for loading, empty and error states.
 * createView builds the root, the header, the refresh layout and the presenter, so it must run
 * before loadData or any event handler. loadData and a RefreshHotSearchEvent both mark the header
 * as loading and ask the presenter for 50 items. The presenter answers through showResult, which
 * appends or replaces adapter rows or, for page 0 only, shows an empty or error state.
 */
package com.evronia.yayagushi.module.search.ui.fragment;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.module.common.HeaderDecoration;
import com.evronia.yayagushi.module.rank.mvp.contract.RankDetailContract;
import com.evronia.yayagushi.module.rank.mvp.model.RankDetailDataModel;
import com.evronia.yayagushi.module.rank.ui.adapter.RankDetailAdapter;
import com.evronia.yayagushi.module.search.event.RefreshHotSearchEvent;
import com.evronia.yayagushi.module.search.event.SearchItemSearchEvent;
import com.evronia.yayagushi.module.search.event.SearchItemUpdateEvent;
import com.evronia.yayagushi.module.search.mvp.presenter.HotSearchPresenter;
import com.evronia.yayagushi.view.SearchLocalResult;
import com.evronia.yayagushi.view.stateview.ViewState;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotSearchFragment extends BaseRecyclerFragment<RankDetailInfo.ResourceList> implements RankDetailContract.View{
    private HotSearchPresenter presenter;
    private View rootView;
    private SearchLocalResult searchLocalResult;

    @Override
    protected void loadData(int page) {
        // Page 1 requests type 256 and every other page requests 273. lastId is always -1 and the
        // size is always 50.
        int type = 0;
        if(page == 1){
            type = 256;
        } else {
            type = 273;
        }
        searchLocalResult.showState(ViewState.STATE_LOADING);
        presenter.loadPage(type, page, -1, 50);
    }

    @Override
    protected BaseRecyclerAdapter<RankDetailInfo.ResourceList> createAdapter() {
        // The adapter receives the header view that createView stores, so it gets null if this
        // runs before createView.
        return new RankDetailAdapter(searchLocalResult);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HeaderDecoration(13.5f);
    }

    @Override
    protected int getSpanCount(int position) {
        return 1;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.hot_search_frg_home, container, false);
        // The header is inflated with attachToRoot false, so it is not added to rootView here; it
        // reaches the screen only through the adapter built in createAdapter.
        searchLocalResult = ( SearchLocalResult) LayoutInflater.from(getActivity())
                .inflate(R.layout.search_local_left_header, container, false);
        // refreshLayout is an inherited field, and showResult later toggles its refresh and
        // load-more switches.
        refreshLayout = (HorizontalSmoothRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        presenter = new HotSearchPresenter(new RankDetailDataModel(), this);
        return rootView;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    public void showResult(List<RankDetailInfo.ResourceList> value, int state, int page, String message) {
        // Clears the header's current state, such as the loading state set by loadData, before any
        // outcome is applied.
        searchLocalResult.resetStateSafe();
        if(value != null){
            // Page 2 appends to the current rows. Any other page number, including 0 and 1,
            // replaces them.
            if(page == 2){
                adapter.addItems(value);
            } else {
                adapter.replaceItems(value);
            }
            searchLocalResult.setErrorView(0);
            refreshLayout.setDisableRefresh(false);
            // After any non-null result, pull-to-refresh is enabled and load-more is disabled.
            refreshLayout.setDisableLoadMore(true);
        } else {
            // A null list changes the screen only for page 0, the page the RefreshHotSearchEvent
            // handler requests. State 1 from the presenter is shown as empty; any other code is
            // shown as an error.
            if(page == 0){
                refreshLayout.setDisableRefresh(true);
                refreshLayout.setDisableLoadMore(true);
                searchLocalResult.setErrorView(400);
                if(state == 1){
                    searchLocalResult.showState(ViewState.STATE_EMPTY);
                } else {
                    searchLocalResult.showState(ViewState.STATE_ERROR);
                }
            }
        }

    }

    @Override
    public View getRefreshView() {
        // Returns null until createView has stored rootView.
        return rootView != null ? rootView.findViewById(R.id.refresh_layout) : null;
    }

    @Override
    public boolean shouldRefreshOnStart() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before createView set these fields.
        if(presenter != null){
            presenter.release();
        }
        if(searchLocalResult != null){
            searchLocalResult.onDestory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItemUpdateEvent event) {
        if(searchLocalResult != null){
            searchLocalResult.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshHotSearchEvent event) {
        searchLocalResult.showState(ViewState.STATE_LOADING);
        // Reloads from page 0 with type 256. The presenter therefore clears its referId cursor,
        // and a null result goes through the page-0 branch of showResult.
        presenter.loadPage(256, 0, -1, 50);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItemSearchEvent event) {
        if(searchLocalResult != null){
            searchLocalResult.notifyDataChanged();
        }
    }
}
