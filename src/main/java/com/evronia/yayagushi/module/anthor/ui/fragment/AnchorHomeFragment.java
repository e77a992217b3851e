/*
 * Shows one anchor's home page as a paged list. createContentView inflates the layout, binds the
 * views, builds the back-button helper, then reads the arguments and creates the presenter.
 * loadData asks the presenter for a page of 20 items. The presenter answers through
 * showAnchorHomeData, which appends the items when the type is 2 and replaces them otherwise. The
 * page counter is kept between loadData calls, and onDestroy releases the presenter and the
 * helper.
 */
package com.evronia.yayagushi.module.anthor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.base.BaseVtRecyclerAdapter;
import com.evronia.yayagushi.model.anthor.AnchorHomeData;
import com.evronia.yayagushi.module.anthor.mvp.contract.AnchorHomeContract;
import com.evronia.yayagushi.module.anthor.mvp.model.AnchorHomeDataModel;
import com.evronia.yayagushi.module.anthor.mvp.presenter.AnchorHomePresenter;
import com.evronia.yayagushi.module.anthor.ui.adapter.AnchorHomeAdapter;
import com.evronia.yayagushi.module.anthor.ui.decoration.AnchorHomeDecoration;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

public class AnchorHomeFragment extends BaseRecyclerFragment<AnchorHomeData> implements AnchorHomeContract.View {

    /**
     * Created in initData, so it is null until createContentView has run; onDestroy checks for
     * that.
     */
    public AnchorHomePresenter presenter;
    public String userId;
    public int sourceType;
    public FontTextView titleView;
    public FrameLayout container;
    public CommonBackButtonHelper backButtonHelper;

    /**
     * Current page number, starting at 1; loadData raises it for type 2 and resets it otherwise.
     */
    public int page = 1;

    /**
     * Stores the user id and publish type under the keys that initData reads back.
     */
    public static AnchorHomeFragment newInstance(String userId, int type) {
        AnchorHomeFragment fragment = new AnchorHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("publish_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View rootView2;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView2 = inflater.inflate(R.layout.anchor_frg_home, container, false);
        // The views must be bound first, because initBackButton needs recyclerView and container
        // and initData writes to titleView.
        initViews2();
        initBackButton();
        initData();
        return rootView2;
    }

    @Override
    public void loadData(int type) {
        // type 2 loads the next page, any other type starts again from the first page
        page = type == 2 ? page + 1 : 1;
        // For example, two type-2 loads after a refresh move page from 1 to 3, and any other type
        // resets it to 1. The type is passed through so the callback can choose whether to append
        // or replace.
        presenter.loadHomeData(userId, sourceType, page, 20, type);
    }


    private void initBackButton(){
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        // Relies on recyclerView and container having been found in initViews2.
        builder.setRecyclerView(recyclerView);
        builder.setView(container);
        backButtonHelper = builder.build();
    }

    @Override
    public BaseVtRecyclerAdapter<AnchorHomeData> createAdapter() {
        return new AnchorHomeAdapter();
    }

    @Override
    public void showAnchorHomeData(List<AnchorHomeData> data, int type) {
        // Type 2 adds the new items after the existing ones; every other type discards what the
        // adapter held.
        if (type == 2){
            adapter.addItems(data);
        } else {
            adapter.replaceItems(data);
        }
    }

    private void initData(){
        // Without arguments the type defaults to 25 and userId to an empty string.
        int type = getArguments() == null ? 25 : getArguments().getInt("publish_type");
        userId = getArguments() == null ? "" : getArguments().getString("user_id");
        // publish types 25, 32 and 33 map to source types 0, 1 and 2, anything else to 3
        sourceType = type == 25 ? 0 : type == 32 ? 1 : type == 33 ? 2 : 3;
        // The title is a resource string plus a fixed suffix. Type 25 uses search_anchor and 32
        // uses anthor_home_anthor; every other type, 33 included, uses anthor_home_drawer.
        titleView.setText(new StringBuilder().append(type == 25 ? getResources().getString(R.string.search_anchor) :
                    type == 32 ? getResources().getString(R.string.anthor_home_anthor) :
                            getResources().getString(R.string.anthor_home_drawer))
                .append("主页").toString());
        // The presenter is created only after userId and sourceType are set, which loadData reads.
        presenter = new AnchorHomePresenter(new AnchorHomeDataModel(), this);
    }

    private void initViews2() {
        titleView = rootView2.findViewById(R.id.tv_title);
        recyclerView = rootView2.findViewById(R.id.recycler_list);
        container = rootView2.findViewById(R.id.fl_container);
        // The back icon ends the host activity through finishActivity.
        rootView2.findViewById(R.id.iv_back).setOnClickListener(v -> finishActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are released only if they were created, since onDestroy may run before
        // createContentView.
        if (presenter != null) presenter.release();
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new AnchorHomeDecoration();
    }

    @Override
    public View getStateView() {
        // The refresh layout is returned as the view that shows list state.
        return rootView2.findViewById(R.id.refresh_layout);
    }

    /**
     * The annotation names a click sound file. The method only finishes the activity if the
     * fragment is still attached.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        if (getActivity() != null) getActivity().finish();
    }
}
