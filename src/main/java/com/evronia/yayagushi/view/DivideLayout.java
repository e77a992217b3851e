package com.evronia.yayagushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;

/**
 * Lays children out in a fixed-column grid. Each cell takes the size of the largest child, and the
 * leftover row width is shared evenly between the column gaps.
 */
public class DivideLayout extends ViewGroup {

    private int childWidth;
    private int childHeight;
    private int space;
    private int columnCount;
    private float lineSpace;
    private int paddingLeft;

    public DivideLayout(Context context) {
        this(context, null);
    }

    public DivideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DivideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DivideLayout);
        if (typedArray != null) {
            // 属性下标：1 为行间距，0 为列数
            lineSpace = typedArray.getDimension(1, getResources()
                    .getDimension(R.dimen.dimen_20));
            columnCount = typedArray.getInteger(0, 4);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子View的位置
        int childLeft;
        int childTop;

        int count = getChildCount();
        View childView;
        int column;
        int row = 0;
        for (int i = 0; i < count; i++) {
            childView = getChildAt(i);
            column = i % columnCount;
            childLeft = paddingLeft + column * (childWidth + space);
            // Rows are stacked by childHeight. Every row after the first is shifted down by one
            // lineSpace per row above it.
            childTop = i / columnCount * childHeight;
            if (column == 0) {
                row++;
            }
            if (row > 1) {
                childTop += (row - 1) * lineSpace;
            }
            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        // paddingLeft is cached here for onLayout, so a layout pass relies on a measure pass
        // having run first.
        paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int childrenCount = getChildCount();
        if (childrenCount > 0) {
            for (int i = 0; i < childrenCount; i++) {
                View view = getChildAt(i);
                // The cell size is the largest measured child. These fields are never reset here,
                // so they can only grow across measure passes.
                childWidth = Math.max(childWidth, view.getMeasuredWidth());
                childHeight = Math.max(childHeight, view.getMeasuredHeight());
            }
            // Gap between columns. With width 1000, padding 20 and 20, childWidth 200 and 4
            // columns: space = (1000 - 40 - 800) / 3 = 53 (integer division). One column has no
            // gap to share, so the divisor is kept at least 1 (space is then never used).
            space = (measuredWidth - paddingLeft - paddingRight - (childWidth * columnCount)) / Math.max(1, columnCount - 1);
        }
        // A wrap_content or unbounded height takes the rows and the gaps that onLayout places.
        int rows = (childrenCount + columnCount - 1) / columnCount;
        setMeasuredDimension(measuredWidth, resolveSize(rows * childHeight + (int) (Math.max(0, rows - 1) * lineSpace), heightMeasureSpec));
    }
}
