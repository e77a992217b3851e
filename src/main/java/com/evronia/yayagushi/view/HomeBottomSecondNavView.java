/*
 * Home-screen variant of BaseHomeNavView that only supplies the pieces the base class asks for.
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
import com.evronia.yayagushi.module.home.ui.adapter.HomeBottomSecondAdapter;
import com.evronia.yayagushi.module.home.ui.decoration.HomeNavDecoration;

public class HomeBottomSecondNavView extends BaseHomeNavView {

    public HomeBottomSecondNavView(@NonNull Context context) {
        super(context);
    }

    public HomeBottomSecondNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomSecondNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseRecyclerAdapter<NavigationBarInfo.NavBarInfo> createAdapter() {
        // A new HomeBottomSecondAdapter is created on each call to fill the list with
        // NavigationBarInfo.NavBarInfo items.
        return new HomeBottomSecondAdapter();
    }

    @Override
    public RecyclerView.ItemDecoration getNavItemDecoration() {
        // Spacing comes from the dimen_24 resource, converted to pixels through the application
        // context rather than this view's context.
        return new HomeNavDecoration(2, ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_24));
    }
}
