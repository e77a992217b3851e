/*
 * A horizontally scrolling list of rank entries. initView inflates rank_module into this layout
 * and connects its RecyclerView to a RankDetailAdapter with a RankDetailItemDecoration.
 * setDataList then copies each entry's resourceType into viewType and passes the list to the
 * adapter.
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
import com.evronia.yayagushi.model.rank.RankDetailInfo;
import com.evronia.yayagushi.module.rank.ui.adapter.RankDetailAdapter;
import com.evronia.yayagushi.module.rank.ui.decoration.RankDetailItemDecoration;

import java.util.List;

public class RankModuleLayout extends FrameLayout {

    private RankDetailAdapter mRankDetailAdapter;

    public RankModuleLayout(@NonNull Context context) {
        this(context, null);
    }

    public RankModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this as root the layout is attached directly, and the returned view is this layout,
        // so the lookup below searches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rank_module, this);
        // Horizontal and not reversed, so the first entry appears at the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);
        recyclerView.addItemDecoration(new RankDetailItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        mRankDetailAdapter = new RankDetailAdapter();
        recyclerView.setAdapter(mRankDetailAdapter);
    }

    public void setDataList(List<RankDetailInfo.ResourceList> list) {
        // A null or empty list returns early, leaving the items already shown instead of clearing
        // them.
        if (CollectionsUtil.isEmpty(list)) return;

        for (RankDetailInfo.ResourceList item : list) {
            // The caller's items are changed in place, with resourceType copied into viewType
            // before the adapter sees them.
            item.viewType = item.resourceType;
        }

        // The adapter receives the same list instance the caller passed in.
        mRankDetailAdapter.replaceItems(list);
    }
}
