// Working replacement for beloo's ChipsLayoutManager: a RecyclerView.LayoutManager that lays the
// items in rows from left to right, starting a new row when the next item does not fit, aligns
// them in each row by the child gravity, and scrolls vertically.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    /** Rows run from left to right (the only orientation laid out here). */
    public static final int HORIZONTAL = 1;

    private int childGravity = Gravity.TOP;
    private int orientation = HORIZONTAL;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        /** The vertical gravity of an item within its row (Gravity.TOP, CENTER_VERTICAL, BOTTOM). */
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        /**
         * The orientation is stored but never read in this stub, which always lays out rows,
         * whereas the library lays out columns for its vertical orientation.
         */
        public Builder setOrientation(int orientation) {
            ChipsLayoutManager.this.orientation = orientation;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound and placed on each layout pass, whether it is on screen or not,
        // whereas the library lays out and recycles only the items in view.
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child) + margins(child, true);
            int height = getDecoratedMeasuredHeight(child) + margins(child, false);
            if (x + width > right && !row.isEmpty()) {
                layoutRow(row, y, rowHeight);
                row.clear();
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            layoutDecorated(child, x + lp.leftMargin, 0, x + lp.leftMargin + getDecoratedMeasuredWidth(child),
                    getDecoratedMeasuredHeight(child));
            row.add(child);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        layoutRow(row, y, rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        scrollOffset = Math.min(scrollOffset, maxScroll);
        offsetChildrenVertical(-scrollOffset);
    }

    /** Moves the items of a row to its top y, placed in the row by the child gravity. */
    private void layoutRow(List<View> row, int top, int rowHeight) {
        int vertical = childGravity & Gravity.VERTICAL_GRAVITY_MASK;
        for (View child : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            int offset;
            if (vertical == Gravity.CENTER_VERTICAL) {
                offset = (rowHeight - height) / 2;
            } else if (vertical == Gravity.BOTTOM) {
                offset = rowHeight - height;
            } else {
                offset = 0;
            }
            int childTop = top + offset + lp.topMargin;
            layoutDecorated(child, getDecoratedLeft(child), childTop, getDecoratedRight(child),
                    childTop + getDecoratedMeasuredHeight(child));
        }
    }

    private static int margins(View child, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int newOffset = Math.max(0, Math.min(maxScroll, scrollOffset + dy));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
