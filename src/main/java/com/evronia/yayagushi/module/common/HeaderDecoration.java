/*
 * Adds horizontal gaps to RecyclerView items: the first item gets left and right margins, middle
 * items a right gap, and the last item a wider right margin, each converted from dp to pixels on
 * every call.
 */
package com.evronia.yayagushi.module.common;

import com.evronia.smallestwidth.ConvertUtils;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.evronia.yayagushi.utils.Utils;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both are kept in dp; conversion to pixels happens in getItemOffsets.
     */
    private float endSpacing, startSpacing;


    public HeaderDecoration(float endSpacingDp) {
        this(20, endSpacingDp);
    }

    public HeaderDecoration(float startSpacingDp, float endSpacingDp) {
        this.endSpacing = endSpacingDp;
        this.startSpacing = startSpacingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        int viewType = parent.getAdapter().getItemViewType(itemPosition);

        int childCount = parent.getAdapter().getItemCount();
        // With a single item this branch is taken, so that item never gets the trailing 18.5dp
        // margin.
        if (itemPosition == 0) {
            if (viewType == 1002) {
                outRect.set(ConvertUtils.dp2px(view.getContext(), startSpacing), 0, ConvertUtils.dp2px(view.getContext(), endSpacing), 0);
            } else {
                outRect.set(ConvertUtils.dp2px(view.getContext(), 18.5f), 0, ConvertUtils.dp2px(view.getContext(), 12f), 0);
            }
        } else if (itemPosition > 0 && itemPosition < childCount - 1) {
            // With five items, positions 1 to 3 get a 12dp right gap, and position 4 gets 18.5dp
            // from the branch below.
            outRect.set(0, 0, ConvertUtils.dp2px(view.getContext(), 12f), 0);
        } else {
            outRect.set(0, 0, ConvertUtils.dp2px(view.getContext(), 18.5f), 0);
        }
    }


}
