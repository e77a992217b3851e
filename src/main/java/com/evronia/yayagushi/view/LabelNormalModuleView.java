/*
 * Label module block that shows RecommendEntityListInfo items in a fixed grid through
 * ModuleChildAdapter and ModuleChildDecoration. setModuleData is the only way to fill it.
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
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.label.ui.adapter.ModuleChildAdapter;
import com.evronia.yayagushi.module.label.ui.decoration.ModuleChildDecoration;

import java.util.List;

public class LabelNormalModuleView extends FrameLayout {

    private ModuleChildAdapter mModuleChildAdapter;

    public LabelNormalModuleView(@NonNull Context context) {
        this(context, null);
    }

    public LabelNormalModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelNormalModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_module_child, this);
        RecyclerView mRecyclerView = rootView.findViewById(R.id.child_recycler);
        // Horizontal grid with two rows, so items fill each column top to bottom. For example, 5
        // items land in columns 0, 0, 1, 1, 2. Scrolling is disabled, so all columns stay in
        // place.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        ModuleChildDecoration moduleChildDecoration = new ModuleChildDecoration();
        mRecyclerView.addItemDecoration(moduleChildDecoration);
        mRecyclerView.setAdapter(mModuleChildAdapter = new ModuleChildAdapter());
    }

    public void setModuleData(List<HomeItemInfo.RecommendEntityListInfo> data) {
        // Null or empty data is ignored, so the grid keeps its previous items instead of clearing.
        if (!CollectionsUtil.isEmpty(data)) {
            mModuleChildAdapter.replaceItems(data);
        }
    }
}
