/*
 * Specializes BaseRecommendModuleChildView for label recommendations by handing it a
 * LabelRecommendModuleDecoration and a LabelRecommendModuleAdapter over
 * HomeItemInfo.RecommendEntityListInfo items. All three constructors only forward to the base
 * class, and the shorter ones fill in null attributes or a default style of 0.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.label.ui.adapter.LabelRecommendModuleAdapter;
import com.evronia.yayagushi.module.label.ui.decoration.LabelRecommendModuleDecoration;

public class LabelRecommendModuleChildView extends BaseRecommendModuleChildView {

    public LabelRecommendModuleChildView(@NonNull Context context) {
        super(context, null);
    }

    public LabelRecommendModuleChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LabelRecommendModuleChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new decoration object is built on every call, so each caller gets its own instance rather
     * than a shared one.
     */
    @Override
    public RecyclerView.ItemDecoration addRecommendModuleDecoration() {
        return new LabelRecommendModuleDecoration();
    }

    @Override
    public BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> createAdapter() {
        return new LabelRecommendModuleAdapter();
    }
}
