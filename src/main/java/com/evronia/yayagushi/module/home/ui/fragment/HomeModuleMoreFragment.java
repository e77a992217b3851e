/*
 * newInstance stores a module's publish value and title in the arguments, and createContentView
 * reads them back. It then binds the title and the back arrow, attaches the back button helper to
 * the list, and creates the presenter. loadData always asks the presenter for request type 256
 * with the given mode and publish value, and the answer arrives in showModuleList, which appends
 * or replaces rows. onDestroy releases the presenter and the button helper.
 */
package com.evronia.yayagushi.module.home.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.home.ModuleResInfo;
import com.evronia.yayagushi.module.home.mvp.contract.ModuleMoreContract;
import com.evronia.yayagushi.module.home.mvp.model.ModuleMoreModel;
import com.evronia.yayagushi.module.home.mvp.presenter.ModuleMorePresenter;
import com.evronia.yayagushi.module.home.ui.adapter.HomeModuleMoreAdapter;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

/**
 * 首页模块查看更多: all resources of one home module, paged by the presenter's cursor, under the
 * module's title.
 */
public class HomeModuleMoreFragment extends BaseRecyclerFragment<ModuleResInfo.ModuleResList> implements ModuleMoreContract.View {

    public FrameLayout containerLayout;
    public FontTextView titleTextView;

    public CommonBackButtonHelper backButtonHelper; // 返回按钮帮助类
    public ModuleMorePresenter presenter;
    /**
     * Sent with every load request, so it must be read from the arguments before the first
     * loadData.
     */
    public String publishValue;

    /**
     * Both values go into the arguments bundle so they survive fragment re-creation.
     */
    public static HomeModuleMoreFragment newInstance(String publishValue, String title) {
        HomeModuleMoreFragment fragment = new HomeModuleMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("publish_value", publishValue);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.home_frg_module_more, container, false);
        containerLayout = rootView.findViewById(R.id.fl_container);
        recyclerView = rootView.findViewById(R.id.recycler_list);
        titleTextView = rootView.findViewById(R.id.tv_title);
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // With no arguments the publish value is an empty string rather than null.
        publishValue = getArguments() != null ? getArguments().getString("publish_value") : "";
        // The title follows the same no-arguments rule. An arguments bundle missing either key
        // gives null for that value.
        titleTextView.setText(getArguments() != null ? getArguments().getString("title") : "");

        // The helper gets both the list it watches and the container it places its button in.
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setView(containerLayout);
        backButtonHelper = builder.build();

        // The presenter gets this fragment as its view, so its results come back through
        // showModuleList.
        presenter = new ModuleMorePresenter(new ModuleMoreModel(), this);
        return rootView;
    }

    @Override
    public void loadData(int mode) {
        // Unlike HomeFragment, the first argument is 256 for every mode, so a refresh and a
        // next-page load differ only in mode.
        presenter.loadResources(256, mode, publishValue);
    }

    @Override
    public void showModuleList(List<ModuleResInfo.ModuleResList> list, int load) {
        // Load 2 appends the next page. Any other value replaces the list.
        if (load == 2) {
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both stay null if createContentView never ran, so each release is guarded.
        if (presenter != null) {
            presenter.release();
        }
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    @Override
    public View getStateView() {
        // rootView must already be set, so this is valid only after createContentView has run.
        return rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Supplied to the base fragment, which decides when and how to attach it to the list.
        return new HomeModuleMoreDecoration();
    }

    @Override
    public BaseRecyclerAdapter<ModuleResInfo.ModuleResList> createAdapter() {
        // Supplied to the base fragment, which owns the adapter that showModuleList fills.
        return new HomeModuleMoreAdapter();
    }
}
