/*
 * Sets per-item insets by adapter view type. The dp spacings are converted to pixels lazily on the
 * first call and kept in fields. Items of type 1004 in a GridLayoutManager get insets by span
 * index over two spans and by position within the list. Types 1007, 1006 and 1005 take their right
 * inset from the type of the next item, 1002 and 1003 get fixed insets, and any other type gets no
 * inset.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import com.evronia.smallestwidth.ConvertUtils;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.evronia.yayagushi.utils.Utils;

public class LabelHomeItemDecoration extends RecyclerView.ItemDecoration {
    private int headerSpacing;
    private int leftSpacing;
    private int edgeSpacing;
    private int innerSpacing;
    private int endSpacing;
    private int itemSpacing;
    private int topSpacing;
    private int gap2dp;


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Runs on every call, but the conversion only happens while topSpacing is still 0.
        initSpacing(parent);
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        int itemViewType = parent.getAdapter().getItemViewType(position);
        if (itemViewType == 1004) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) lm;
                // The span count of 2 is fixed here and matches the two columns returned by the
                // fragments' getColumnCount.
                int spanIndex = manager.getSpanSizeLookup().getSpanIndex(position, 2);
                // Left column: position 0 gets the full edge on the left, and the last two
                // positions also get an edge on the right. All other cells get only the inner gap.
                if (spanIndex == 0) {//左边
                    if (position == 0) {
                        outRect.set(edgeSpacing, topSpacing, 0, gap2dp);
                    } else if (position == itemCount - 1 || position == itemCount - 2) {
                        outRect.set(innerSpacing, topSpacing, edgeSpacing, gap2dp);
                    } else {
                        outRect.set(innerSpacing, topSpacing, 0, gap2dp);
                    }
                } else if (spanIndex == 1) {//右边
                    // Right column: position 1 starts with the edge inset, and only the very last
                    // position adds the right edge.
                    if (position == 1) {
                        outRect.set(edgeSpacing, itemSpacing, 0, 0);
                    } else if (position == itemCount - 1) {
                        outRect.set(innerSpacing, itemSpacing, edgeSpacing, 0);
                    } else {
                        outRect.set(innerSpacing, itemSpacing, 0, 0);
                    }
                }
            }
        } else if (itemViewType == 1002) {
            outRect.set(leftSpacing, 0,0, gap2dp);
        } else if (itemViewType == 1007 ||
                itemViewType == 1006 ||
                itemViewType == 1005) {
            // Before the last two items, a right endSpacing is added only when the next item is
            // not one of 1007, 1006, 1005 or 1002. The last two always get it; for example, with
            // itemCount 10, positions 8 and 9 take the else branch.
            if (position < itemCount - 2) {
                int nextItemViewType = parent.getAdapter().getItemViewType(position + 1);
                if (nextItemViewType != 1007 &&
                        nextItemViewType != 1006 &&
                        nextItemViewType != 1005 && nextItemViewType != 1002) {
                    outRect.set(leftSpacing, topSpacing, endSpacing, 0);
                } else {
                    outRect.set(leftSpacing, topSpacing, 0, 0);
                }
            } else {
                outRect.set(leftSpacing, topSpacing, endSpacing, 0);
            }
        } else if (itemViewType == 1003) {
            outRect.set(headerSpacing, itemSpacing, 0, 0);
        }

    }



    private void initSpacing(RecyclerView parent) {
        // topSpacing doubles as the initialized flag. While it remains 0, every field is
        // recomputed from the context on the next call.
        if (topSpacing == 0) {
            gap2dp = ConvertUtils.dp2px(parent.getContext(), 2);
            topSpacing = ConvertUtils.dp2px(parent.getContext(), 5);
            itemSpacing = ConvertUtils.dp2px(parent.getContext(), 7);
            endSpacing = ConvertUtils.dp2px(parent.getContext(), 9);//边缘间距
            innerSpacing = ConvertUtils.dp2px(parent.getContext(), 10);//中间间距
            edgeSpacing = ConvertUtils.dp2px(parent.getContext(), 19);//边缘总间距
            leftSpacing = ConvertUtils.dp2px(parent.getContext(), 20);
            headerSpacing = ConvertUtils.dp2px(parent.getContext(), 30);
        }
    }
}
