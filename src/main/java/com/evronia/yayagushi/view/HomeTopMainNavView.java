/*
 * Top-level home navigation bar: a BaseHomeNavView that supplies a HomeTopMainAdapter over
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
import com.evronia.yayagushi.module.home.ui.adapter.HomeTopMainAdapter;
import com.evronia.yayagushi.module.home.ui.decoration.HomeNavDecoration;

public class HomeTopMainNavView extends BaseHomeNavView {

    public HomeTopMainNavView(@NonNull Context context) {
        super(context);
    }

    public HomeTopMainNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopMainNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseRecyclerAdapter<NavigationBarInfo.NavBarInfo> createAdapter() {
        return new HomeTopMainAdapter();
    }

    @Override
    public RecyclerView.ItemDecoration getNavItemDecoration() {
        // The decoration gets 0 as its first argument and the dimen_40 size converted to pixels
        // through the application context. HomeTopSecondNavView differs only in passing 1 and
        // dimen_18.
        return new HomeNavDecoration(0, ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_40));
    }
}
