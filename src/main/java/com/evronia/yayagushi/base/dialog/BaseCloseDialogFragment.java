package com.evronia.yayagushi.base.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import cn.qqtheme.framework.utils.ScreenUtils;

import com.evronia.yayagushi.R;

/**
 * Full-screen dialog with a close icon. Touching outside never cancels it. Subclasses supply the
 * body through createContentView.
 */
public abstract class BaseCloseDialogFragment extends BaseDialogFragment {

    public RelativeLayout contentLayout;

    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_dlg_custom_close;
    }

    @Override
    public int getWidth() {
        // Width and height are re-read on every resize, so they follow the current widthPixels and
        // heightPixels.
        return ScreenUtils.displayMetrics(getContext()).widthPixels;
    }

    @Override
    public int getHeight() {
        return ScreenUtils.displayMetrics(getContext()).heightPixels;
    }

    @Override
    public int getStyle() {
        return super.getStyle();
    }

    @Override
    public void initContentView(View root) {
        contentLayout = root.findViewById(R.id.dialog_content);
        // createContentView is called again on each view creation, so it should return a fresh
        // view each time.
        contentLayout.addView(createContentView());
        root.findViewById(R.id.close_iv).setOnClickListener(new BaseCloseDialogFragment$1(this));
    }

    public abstract View createContentView();
}
