/*
 * Gives only the last adapter item a right offset of dimen_30, which is read once at construction;
 * every other item keeps the zero offsets left by the base call.
 */
package com.evronia.yayagushi.module.home.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class HomeDecoration extends RecyclerView.ItemDecoration {

    public int rightMargin;

    public HomeDecoration() {
        rightMargin = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_30);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // This is compared with itemCount - 1, so with 6 items only position 5 matches.
        int lastAdapterPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && lastAdapterPosition == adapter.getItemCount() - 1) {
            outRect.right = rightMargin;
        }
    }
}
