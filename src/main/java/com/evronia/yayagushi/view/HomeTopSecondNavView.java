/*
 * Secondary home navigation bar: a BaseHomeNavView that supplies a HomeTopSecondAdapter over
 * NavBarInfo items and its own item decoration.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeTopSecondAdapter;
import com.evronia.yayagushi.module.home.ui.decoration.HomeNavDecoration;

public class HomeTopSecondNavView extends BaseHomeNavView {

    public HomeTopSecondNavView(@NonNull Context context) {
        super(context);
    }

    public HomeTopSecondNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopSecondNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseRecyclerAdapter<NavigationBarInfo.NavBarInfo> createAdapter() {
        return new HomeTopSecondAdapter();
    }

    @Override
    public RecyclerView.ItemDecoration getNavItemDecoration() {
        // Passes 1 and the dimen_18 size in pixels, read through the application context rather
        // than this view's context. The main bar passes 0 and dimen_40 instead.
        return new HomeNavDecoration(1, ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_18));
    }
}
