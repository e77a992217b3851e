/*
 * Second-level view for the home recommend module: it extends BaseRecommendModuleChildView and
 * supplies the two things the base class asks for, a HomeRecommendModuleDecoration as the item
 * decoration and a HomeRecommendModuleAdapter over RecommendEntityListInfo items.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeRecommendModuleAdapter;
import com.evronia.yayagushi.module.home.ui.decoration.HomeRecommendModuleDecoration;

/**
 *
 * des: 首页肉丝头条二级界面
 */
public class HomeRecommendModuleChildView extends BaseRecommendModuleChildView {

    public HomeRecommendModuleChildView(@NonNull Context context) {
        // Calls the base two-argument constructor directly with null attributes, instead of going
        // through this class's own two-argument constructor.
        super(context, null);
    }

    public HomeRecommendModuleChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendModuleChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RecyclerView.ItemDecoration addRecommendModuleDecoration() {
        return new HomeRecommendModuleDecoration();
    }

    @Override
    public BaseRecyclerAdapter<HomeItemInfo.RecommendEntityListInfo> createAdapter() {
        return new HomeRecommendModuleAdapter();
    }

}
