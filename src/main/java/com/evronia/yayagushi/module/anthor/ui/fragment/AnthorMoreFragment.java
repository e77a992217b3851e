/*
 * Lists anchors matching a keyword passed in through newInstance. onCreateView reads the keyword,
 * adds the title bar's play-state view and creates the presenter. loadData asks the presenter for
 * results, and onDataLoaded puts the returned announcerList into the adapter, appending on
 * load-more and replacing otherwise; onDestroy releases the presenter.
 */
package com.evronia.yayagushi.module.anthor.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.anthor.AnthorInfo;
import com.evronia.yayagushi.module.anthor.mvp.contract.AnthorMoreContract;
import com.evronia.yayagushi.module.anthor.mvp.model.AnthorMoreDataModel;
import com.evronia.yayagushi.module.anthor.mvp.presenter.AnthorMorePresenter;
import com.evronia.yayagushi.module.anthor.ui.adapter.AnthorMoreAdaper;
import com.evronia.yayagushi.module.common.HeaderDecoration;
import com.evronia.yayagushi.view.TitleBarView;

/**
 * 查看更多主播
 */
public class AnthorMoreFragment extends BaseRecyclerFragment<AnthorInfo.AnthorInfoItem> implements AnthorMoreContract.View {
    private View rootView;
    private String keyWord;
    private AnthorMorePresenter presenter;

    public static AnthorMoreFragment newInstance(String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyWord);
        AnthorMoreFragment fragment = new AnthorMoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.anthor_frg_more, container, false);
        TitleBarView titleBar = rootView.findViewById(R.id.tv_titlebar);
        titleBar.addPlayStateView();
        // Missing arguments give an empty keyword.
        keyWord = getArguments() == null ? "" : getArguments().getString("keyword");
        presenter = new AnthorMorePresenter(new AnthorMoreDataModel(), this);
        return rootView;
    }

    @Override
    protected void loadData(int dataType) {
        // The first load (dataType 1) sends 256 and every other dataType sends 273, along with the
        // keyword and the fixed count 20. Unlike the home list, no page number is kept here.
        int appId = dataType == 1 ? 256 : 273;
        presenter.loadAnthorMore(appId, dataType, keyWord, 20);
    }

    @Override
    protected BaseRecyclerAdapter<AnthorInfo.AnthorInfoItem> createAdapter() {
        return new AnthorMoreAdaper();
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HeaderDecoration(0f);
    }

    @Override
    protected int getSpanSize(int i) {
        return 1;
    }

    @Override
    public void onDataLoaded(AnthorInfo data, int dataType) {
        // dataType 2 appends, so later results extend the list; any other type replaces it.
        if (dataType == 2) {
            adapter.addItems(data.announcerList);
        } else {
            adapter.replaceItems(data.announcerList);
        }
    }

    @Override
    public View getRefreshLayout() {
        // Null until onCreateView has run.
        return rootView != null ? rootView.findViewById(R.id.refresh_layout) : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
