/*
 * A flow layout that wraps children into rows. onMeasure measures each child and counts rows: when
 * a child's width plus horizontal margins pushes the running total past the available width, that
 * child starts a new row. The height is the row count times the first child's height plus the
 * current child's vertical margins. onLayout repeats the same walk, placing each child at its
 * running x offset and at its row index times that row height. Children must carry
 * MarginLayoutParams, or the casts throw.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TagsViewGroup extends ViewGroup {

    public TagsViewGroup(Context context) {
        super(context);
    }

    public TagsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int allViewWidth = 0;
        int rowWidth = 0;
        int rowCount = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) childView
                    .getLayoutParams();
            rowWidth += childView.getMeasuredWidth() + params.leftMargin
                    + params.rightMargin;
            // Example: a width of 300 with children 100 wide and margins of 10 on each side gives
            // totals of 120, 240, then 360. The third child starts row 1 with a running width of
            // 120.
            if (rowWidth > getWidth()) {
                rowWidth = getChildAt(i).getMeasuredWidth()
                        + params.leftMargin + params.rightMargin;
                rowCount++;

                allViewWidth = 0;
            }
            int measureHeight = getChildAt(0).getMeasuredHeight()
                    + params.topMargin + params.bottomMargin;
            // With a child height of 40 and vertical margins of 5, two rows give (40+5+5)*2 = 100,
            // and row 1 starts at 100/2*1 = 50.
            int allViewHeight = measureHeight * (rowCount + 1);

            // TextView children are also pushed down by their top margin, while other views start
            // exactly at the row top.
            if (childView instanceof TextView) {
                childView.layout(params.leftMargin + allViewWidth, allViewHeight
                        / (rowCount + 1)
                        * rowCount + params.topMargin, params.leftMargin
                        + allViewWidth + childView.getMeasuredWidth(),
                        allViewHeight - params.bottomMargin);
            } else {
                childView.layout(params.leftMargin + allViewWidth, allViewHeight
                        / (rowCount + 1)
                        * rowCount, params.leftMargin + allViewWidth
                        + childView.getMeasuredWidth(), allViewHeight
                        - params.bottomMargin);
            }
            allViewWidth += childView.getMeasuredWidth() + params.leftMargin
                    + params.rightMargin;
            //设置宽高
            setMeasuredDimension(getWidth(), allViewHeight);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
        // The same wrapping rule as onLayout, so that the measured height matches the rows
        // actually laid out.
        int rowWidth = 0;
        int rowCount = 0;// 行数
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            MarginLayoutParams params =
                    (MarginLayoutParams) childView.getLayoutParams();
            rowWidth += childView.getMeasuredWidth() + params.leftMargin
                    + params.rightMargin;
            if (rowWidth > width) {
                rowWidth = getChildAt(i).getMeasuredWidth()
                        + params.leftMargin + params.rightMargin;
                rowCount++;
            }
            int measureHeight = getChildAt(0).getMeasuredHeight()
                    + params.topMargin + params.bottomMargin;
            int allViewHeight = measureHeight * (rowCount + 1);

            setMeasuredDimension(width, allViewHeight);
        }

        // With no children the loop never sets a size, so this branch supplies one.
        if (childCount == 0) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
