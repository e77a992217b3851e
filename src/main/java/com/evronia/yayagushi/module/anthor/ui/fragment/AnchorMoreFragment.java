/*
 * Lists anchors that match a keyword in a paged list with a back button. createContentView
 * inflates the layout, reads the keyword and creates the presenter. onCreateView then builds the
 * back-button helper once the superclass has returned. loadData asks the presenter for 20 items,
 * and showAnchorInfo appends or replaces the adapter's items depending on the type it gets back.
 * onDestroy releases the presenter and the helper.
 */
package com.evronia.yayagushi.module.anthor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.module.anthor.mvp.contract.AnthorMoreContract;
import com.evronia.yayagushi.module.anthor.mvp.model.AnchorMoreDataModel;
import com.evronia.yayagushi.module.anthor.mvp.presenter.AnthorMorePresenter;
import com.evronia.yayagushi.module.anthor.ui.adapter.AnthorMoreAdaper;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;

public class AnchorMoreFragment extends BaseRecyclerFragment<AnchorInfo.AnthorInfoItem> implements AnthorMoreContract.View {

    public AnthorMorePresenter presenter;
    public CommonBackButtonHelper backButtonHelper;

    /**
     * Empty string when the fragment has no arguments.
     */
    public String keyword;

    /**
     * Stores the keyword under the key that createContentView reads back.
     */
    public static AnchorMoreFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        AnchorMoreFragment fragment = new AnchorMoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public View rootView3;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView3 = LayoutInflater.from(getActivity()).inflate(R.layout.anthor_frg_more, container, false);
        keyword = getArguments() == null ? "" : getArguments().getString("keyword");
        // Created here, so it is null before createContentView runs; onDestroy checks for that.
        presenter = new AnthorMorePresenter(new AnchorMoreDataModel(), this);
        // Finishes the host activity only while the fragment is attached.
        rootView3.findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });
        return rootView3;
    }

    @Override
    public void loadData(int type) {
        // Type 1 sends 256 as the first argument and every other type sends 273; for example, type
        // 2 gives 273. The type itself is passed through so the callback can append or replace.
        int tp = type == 1 ? 256 : 273;
        presenter.loadMore(tp, type, keyword, 20);
    }

    private void initBackButton(){
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        // The helper is tied to the ll_container view found in rootView3, so rootView3 must
        // already be inflated.
        builder.setView(rootView3.findViewById(R.id.ll_container));
        backButtonHelper = builder.build();
    }

    @Override
    public void showAnchorInfo(AnchorInfo data, int type) {
        // Type 2 appends announcerList; every other type replaces the list with it.
        if (type == 2){
            adapter.addItems(data.announcerList);
        } else {
            adapter.replaceItems(data.announcerList);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView returns, and reads rootView3 and recyclerView, so both
        // must be set by then.
        initBackButton();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are released only if they exist.
        if (presenter != null) presenter.release();
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }

    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The spacing passed in is the dimen_20 resource converted to pixels.
        return new HomeModuleMoreDecoration(ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_20));
    }

    @Override
    public BaseRecyclerAdapter<AnchorInfo.AnthorInfoItem> createAdapter() {
        return new AnthorMoreAdaper();
    }

    @Override
    public View getStateView() {
        // The refresh layout is returned as the view that shows list state.
        return rootView3.findViewById(R.id.refresh_layout);
    }
}
