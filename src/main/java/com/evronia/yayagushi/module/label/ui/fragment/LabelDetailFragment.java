/*
 * Shows a paged two-column grid of resources for one label, fetched through FilterResPresenter and
 * spaced by LabelHomeItemDecoration. createView inflates the layout, adds the search action and
 * creates the presenter; loadData relies on that presenter, so it must not run before createView.
 * Each page request carries the parsed "publish_value" argument, and the presenter answers through
 * onDataLoaded. That callback removes duplicate entries, then appends or replaces adapter items
 * and refreshes the title. referIdMap is shared across pages: it is rebuilt on every non-append
 * load and consulted on every load.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.evronia.yayagushi.module.filter.mvp.presenter.FilterResPresenter;
import com.evronia.yayagushi.module.filter.ui.adapter.FilterResAdapter;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelDetailFragment extends BaseRecyclerFragment<FilterResInfo.ResourceList>
        implements FilterResContract.View {
    private FilterResPresenter presenter;
    private TitleBarView titleBar;
    private View rootView;
    /**
     * Maps each underscore-free referId of the latest non-append page to its id as a string;
     * filterExcludedResources uses these ids to hide underscored entries.
     */
    private Map<String, String> referIdMap = new HashMap<>();


    /**
     * Both values go into the arguments bundle, where loadData reads "publish_value" and
     * updateTitle reads "title" as the fallback.
     */
    public static Fragment newInstance(String publishValue, String title) {
        LabelDetailFragment fragment = new LabelDetailFragment();
        Bundle args = new Bundle();
        args.putString("publish_value", publishValue);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new LabelHomeItemDecoration();
    }

    @Override
    protected void loadData(int pageNum) {
        // Without arguments the value stays "0". If the key is missing, getString yields null and
        // the check below leaves p at 0.
        String publishValue = "0";
        Bundle args = getArguments();
        if (args != null) {
            publishValue = args.getString("publish_value");
        }
        long p = 0;
        // The isNumeric check keeps parseLong from seeing text such as "abc", which maps to 0,
        // while "123" maps to 123.
        if (!TextUtils.isEmpty(publishValue) && Utils.isNumeric(publishValue)) {
            p = Long.parseLong(publishValue);
        }
        // Only the page number and the parsed value change between calls; every other argument is
        // fixed for this screen.
        presenter.loadResources(256, pageNum, p, 0L, "7", 1, 40, -1);
    }


    @Override
    protected BaseRecyclerAdapter<FilterResInfo.ResourceList> createAdapter() {
        return new FilterResAdapter();
    }

    @Override
    protected int getSpanSize(int position) {
        return 1;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The presenter is created after the title bar is wired, and rootView is kept so
        // getRefreshLayout can look up the refresh view later.
        rootView =inflater.inflate(R.layout.topic_detail_fragment, container, false);
        titleBar = rootView.findViewById(R.id.tv_titlebar);
        SearchClickListener clickListener = new SearchClickListener(this);
        titleBar.addActionView(R.drawable.button_search_nevbar, clickListener).addPlayStateView();
        presenter = new FilterResPresenter(new FilterResDataModel(), this);
        return rootView;
    }


    @Override
    protected int getColumnCount() {
        return 2;
    }

    /**
     * Type 2 means a further page, which is appended; any other type replaces the whole list.
     */
    @Override
    public void onDataLoaded(List<FilterResInfo.ResourceList> list, String title, int type) {
        list = filterExcludedResources(list, type);
        if (type == 2) {
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
        updateTitle(title);
    }

    /**
     * Keeps every entry whose referId has no "_". An underscored entry is dropped when its id
     * equals an id recorded for a plain entry. For example, A(referId "12", id 5) and B(referId
     * "12_3", id 5) give the map {"12":"5"}, so B is removed. When the map is empty, the list is
     * returned as is.
     */
    private List<FilterResInfo.ResourceList> filterExcludedResources(List<FilterResInfo.ResourceList> list, int type) {
        recordReferIds(list, type);
        if (referIdMap != null && referIdMap.size() > 0) {
            List<FilterResInfo.ResourceList> resourceLists = new ArrayList<>();
            for (FilterResInfo.ResourceList resourceList : list) {
                if (!resourceList.referId.contains("_")) {
                    resourceLists.add(resourceList);
                } else {
                    if (!referIdMap.containsValue(String.valueOf(resourceList.id))) {
                        resourceLists.add(resourceList);
                    }
                }
            }
            // An empty result is returned as a fresh empty list rather than the input list.
            if (resourceLists.size()==0){
                list = new ArrayList<>();
            }else{
                list = resourceLists;
            }
        }
        return list;
    }

    /**
     * Appended pages (type 2) leave the map untouched, so their underscored entries are checked
     * against the ids of the last replacing page. When two entries share a referId, the later one
     * overwrites the earlier.
     */
    private void recordReferIds(List<FilterResInfo.ResourceList> list, int type) {
        if (type != 2 && referIdMap != null) {
            referIdMap.clear();
            for (int i = 0; i < list.size(); i++) {
                FilterResInfo.ResourceList resourceList = list.get(i);
                if (!resourceList.referId.contains("_")) {
                    referIdMap.put(resourceList.referId, String.valueOf(resourceList.id));
                }
            }
        }
    }

    /**
     * A non-empty title from the loaded data wins. Otherwise the argument title is used, which may
     * be null if that key was never set.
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
}
