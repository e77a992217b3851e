/*
 * Shows a paged two-column grid for a topic, using the same layout, adapter and decoration as
 * LabelDetailFragment but loading through TopicDetailPresenter. createView inflates the layout
 * and, via initViews, adds a direct search action and reads "publish_value"; it then creates the
 * presenter. loadData sends that raw string with a page size of 20. onDataLoaded appends on type 2
 * and otherwise replaces the list, with no duplicate filtering. The presenter is released in
 * onDestroy.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.module.filter.mvp.contract.FilterResContract;
import com.evronia.yayagushi.module.filter.mvp.model.FilterResDataModel;
import com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter;
import com.evronia.yayagushi.module.label.mvp.presenter.TopicDetailPresenter;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.view.TitleBarView;

import java.util.List;

public class TopicDetailFragment extends BaseRecyclerFragment<FilterResInfo.ResourceList>
        implements FilterResContract.View {
    private TopicDetailPresenter presenter;

    /**
     * Passed to the presenter unparsed. It is "" without arguments and null if the key is missing.
     */
    private String publishValue;
    private TitleBarView titleBar;
    private View rootView;


    public static TopicDetailFragment newInstance(String publishValue, String title) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle args = new Bundle();
        args.putString("publish_value", publishValue);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(int pageNum) {
        // Depends on createView having assigned both presenter and publishValue.
        presenter.loadTopicDetail(pageNum, publishValue, 20);
    }

    @Override
    protected BaseRecyclerAdapter<FilterResInfo.ResourceList> createAdapter() {
        return new FilterResAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new LabelHomeItemDecoration();
    }

    @Override
    protected int getSpanSize(int position) {
        return 1;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.topic_detail_fragment, container, false);
        initViews();
        presenter = new TopicDetailPresenter(new FilterResDataModel(), this);
        return rootView;
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.tv_titlebar);
        // This handler navigates directly, without the click sound that SearchClickListener routes
        // through MediaPlayAspect.
        titleBar.addActionView(R.drawable.button_search_nevbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.getInstance().newParameterValueForType(3).start(getActivity());
            }
        }).addPlayStateView();
        publishValue = getArguments() == null ? "" : getArguments().getString("publish_value");
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    public void onDataLoaded(List<FilterResInfo.ResourceList> list, String title, int type) {
        // Type 2 is a further page and is appended; any other type replaces the list.
        if (type == 2) {
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
        updateTitle(title);
    }


    /**
     * A non-empty loaded title wins; otherwise the title argument given to newInstance is shown.
     */
    private void updateTitle(String title) {
        String defaultTitle = getArguments() == null ? "" : getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(defaultTitle);
        }
    }

    @Override
    public View getRefreshLayout() {
        // Returns null until createView has inflated rootView.
        return rootView != null ? rootView.findViewById(R.id.refresh_layout) : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the view was never created, so release is skipped in that case.
        if (presenter != null) {
            presenter.release();
        }
    }
}
