/*
 * Gives each item a dimen_30 left offset and, for certain pairs of total item count and attached
 * child count, a dimen_10 top offset.
 */
package com.evronia.yayagushi.module.home.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class HomeRecommendModuleDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This counts child views attached to the parent at this moment, not adapter items, so it
        // depends on how many items have been laid out so far.
        int itemCount = parent.getChildCount();

        // Without a layout manager every offset stays zero.
        if (parent.getLayoutManager() != null) {
            // Holds the layout manager's total item count.
            int columnCount = parent.getLayoutManager().getItemCount();
            outRect.left = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_30);
            // With 3 items, views measured while 3 children are attached get the top offset; with
            // 4 items, views measured while 2 or 4 are attached get it; any other total gets only
            // the left offset.
            if (columnCount == 3) {
                if (itemCount == 3) {
                    outRect.top = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_10);
                }

            } else if (columnCount == 4) {
                if (itemCount == 2 || itemCount == 4) {
                    outRect.top = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_10);
                }
            }
        }
    }
}
