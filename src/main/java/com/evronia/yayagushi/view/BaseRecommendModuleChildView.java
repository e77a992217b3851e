/*
 * Lays out up to four recommendation entries in a non-scrolling horizontal grid with two rows.
 * Entries whose view type is 1 fill a whole column. The subclass provides the adapter and the item
 * decoration, both created during construction. setRecommendModuleData trims the input and passes
 * it to the adapter.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;

import java.util.List;

public abstract class BaseRecommendModuleChildView extends FrameLayout {
    private BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> mBaseRecyclerAdapter;

    public abstract RecyclerView.ItemDecoration addRecommendModuleDecoration();

    public abstract BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> createAdapter();

    public BaseRecommendModuleChildView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecommendModuleChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecommendModuleChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor, so the subclass overrides execute before the subclass's field
     * initializers.
     */
    private void initView() {
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_module, this);
        RecyclerView recyclerView = childView.findViewById(R.id.recommend_recycler);
        // With HORIZONTAL orientation, the two spans are rows, so items fill each column top to
        // bottom. Returning false from canScrollHorizontally keeps the grid from scrolling
        // sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false) {
            /**
             * 禁止滚动
             */
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The field is read at layout time, so assigning the adapter later in initView is
                // fine. Example: view types [1, 0, 0] put the first item alone in column one and
                // the other two stacked in column two.
                return mBaseRecyclerAdapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        recyclerView.addItemDecoration(addRecommendModuleDecoration());
        recyclerView.setLayoutManager(layoutManager);
        mBaseRecyclerAdapter = createAdapter();
        recyclerView.setAdapter(mBaseRecyclerAdapter);
    }

    public void setRecommendModuleData(List<HomeItemInfo.RecommendEntityListInfo> recommendEntitiesData) {
        // A null or empty list returns early and leaves the current items shown.
        if (CollectionsUtil.isEmpty(recommendEntitiesData)) {
            return;
        }
        List<HomeItemInfo.RecommendEntityListInfo> entityListInfos = recommendEntitiesData;
        // Six entries are cut to the first four, which fill two columns of two.
        if (recommendEntitiesData.size() > 4) {
            entityListInfos = entityListInfos.subList(0, 4);
        }
        mBaseRecyclerAdapter.replaceItems(entityListInfos);
    }
}
