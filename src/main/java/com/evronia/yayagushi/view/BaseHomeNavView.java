/*
 * Shows navigation entries in a horizontal RecyclerView inflated from layout_navgation. The
 * subclass supplies the adapter and the item decoration. setNavList trims the list to a count and
 * passes it to the adapter through replaceItems.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.NavigationBarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseHomeNavView
 */
public abstract class BaseHomeNavView extends FrameLayout {

    public abstract BaseRecyclerAdapter<NavigationBarInfo.NavBarInfo> createAdapter();

    public abstract RecyclerView.ItemDecoration getNavItemDecoration();

    private BaseRecyclerAdapter<NavigationBarInfo.NavBarInfo> mBaseRecyclerAdapter;

    public BaseHomeNavView(@NonNull Context context) {
        this(context, null);
    }

    public BaseHomeNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomeNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * This runs from the constructor, so the createAdapter and getNavItemDecoration overrides
     * execute before the subclass's own field initializers. They must not depend on those fields.
     */
    private void initView() {
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_navgation, this);
        RecyclerView recyclerView = childView.findViewById(R.id.rv_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(getNavItemDecoration());
        mBaseRecyclerAdapter = createAdapter();
        recyclerView.setAdapter(mBaseRecyclerAdapter);
    }

    public void setNavList(ArrayList<NavigationBarInfo.NavBarInfo> navList) {
        // Defaults to showing at most three entries.
        setNavList(navList, 3);
    }

    public void setNavList(ArrayList<NavigationBarInfo.NavBarInfo> navList, int count) {
        // A null or empty list returns early, so the adapter keeps its previous items.
        if (CollectionsUtil.isEmpty(navList)) {
            return;
        }
        List<NavigationBarInfo.NavBarInfo> navBarInfoList = navList;
        // With five entries and a count of 3, only the first three reach the adapter, as a subList
        // view of navList.
        if (navList.size() > count) {
            navBarInfoList = navList.subList(0, count);
        }
        mBaseRecyclerAdapter.replaceItems(navBarInfoList);
    }
}
