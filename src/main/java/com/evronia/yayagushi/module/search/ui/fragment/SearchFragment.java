/*
 * Shows paged search results in a recycler list and sends every load request to a SearchPresenter,
 * which reports back through showSearchResults. The keyword is read from the arguments when the
 * content view is built, and search() can replace it later. The back-button helper is built only
 * after the base view exists, and the presenter and helper are both released when the view is
 * destroyed.
 */
package com.evronia.yayagushi.module.search.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.search.SearchAnthorInfo;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.search.mvp.contract.SearchContract;
import com.evronia.yayagushi.module.search.mvp.model.SearchDataModel;
import com.evronia.yayagushi.module.search.mvp.presenter.SearchPresenter;
import com.evronia.yayagushi.module.search.ui.adapter.SearchAdapter;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;

import java.util.List;

public class SearchFragment extends BaseRecyclerFragment<SearchAnthorInfo> implements SearchContract.View {
    public SearchPresenter presenter;
    public View rootView;
    public CommonBackButtonHelper backButtonHelper;
    /**
     * Search term sent with each request; it is empty when the fragment has no arguments and is
     * overwritten by search().
     */
    public String keyword;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.search_frg_home, container, false);
        if (getArguments() == null) {
            keyword = "";
        } else {
            keyword = getArguments().getString("");
        }
        presenter = new SearchPresenter(new SearchDataModel(), this);
        return rootView;
    }

    @Override
    public View getStateView() {
        return rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new HomeModuleMoreDecoration();
    }

    @Override
    public BaseRecyclerAdapter<SearchAnthorInfo> createAdapter() {
        return new SearchAdapter();
    }

    @Override
    public void loadData(int page) {
        // the load type passed to the presenter depends on whether the first page is requested
        int loadType = page == 1 ? 256 : 273;
        // Page 1 sends type 256 and any later page, such as page 3, sends 273; the constant 20
        // goes as the last argument on every request.
        presenter.search(loadType, page, keyword, 20);
    }

    @Override
    public void showSearchResults(List<SearchAnthorInfo> anthorInfoList, int loadDataType) {
        // A type of 2 appends the items to the current list; every other value replaces the whole
        // list.
        if (loadDataType == 2) {
            adapter.addItems(anthorInfoList);
        } else {
            adapter.replaceItems(anthorInfoList);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This local rootView shadows the field, and initBackButtonHelper reads the field, so it
        // must run after the superclass has built the view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initBackButtonHelper();
        return rootView;
    }

    public final void initBackButtonHelper() {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        // Needs recyclerView and the rootView field to be set already; a null rootView makes the
        // findViewById call below throw.
        builder.setRecyclerView(recyclerView);
        builder.setView(rootView.findViewById(R.id.fl_container));
        backButtonHelper = builder.build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view that is destroyed before the presenter or the helper was
        // created.
        if (presenter != null) {
            presenter.release();
        }
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Sends load type 256 with page 0 for the new keyword; the results arrive through
        // showSearchResults.
        presenter.search(256, 0, keyword, 20);
    }
}
