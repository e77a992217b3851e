/*
 * Wraps search history tags into rows like a flow layout, capped at three rows on large screens
 * and two otherwise. onMeasure measures the children, sums the row heights and stores in
 * overflowIndex the first child that would start a row past the cap. onLayout repeats the same
 * wrapping rule and skips that child and all after it. The first child of each row drops its left
 * margin. Children must carry MarginLayoutParams.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.utils.Utils;

public class SearchHistoryViewGroup extends ViewGroup {

    private int maxRow = 2;
    /**
     * Index of the first child that did not fit within maxRow; it is set only when a measure pass
     * reaches the row limit.
     */
    private int overflowIndex = 0;

    public SearchHistoryViewGroup(Context context) {
        this(context, null, -1);
    }

    public SearchHistoryViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchHistoryViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxRow = Utils.isLargeScreen(context) ? 3 : 2;
    }

    public int getOverflowIndex() {
        return overflowIndex;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int currWidth = 0;
        int row = 0;
        int currLineBottomMargin = 0;
        int currLineTopMargin = 0;
        int maxWidth = getMeasuredWidth();
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childActualWidth = childWidth + params.leftMargin + params.rightMargin;
            // The wrap test uses the child's full width including leftMargin, even though the
            // first child of a row omits that margin.
            if (currWidth + childActualWidth > maxWidth) { // 检查是否需要要换行
                row++;
                if (row >= maxRow) {// 超过最大行数就不布局
                    break;
                }
                // 计算换行从父控件顶部到子控件顶部的距离
                currLineTopMargin = currLineBottomMargin;
                currWidth = 0;
            }
            int left = currWidth;
            // With margins of 10 and 10 and a width of 130, a row's first child sits at left 0 and
            // currWidth becomes 140; the next child gets left 150 and currWidth 290.
            if (currWidth == 0) {
                currWidth += childActualWidth - params.leftMargin;
            } else {
                left = currWidth += params.leftMargin;
                currWidth += childWidth + params.rightMargin;
            }
            int top = currLineTopMargin + params.topMargin;
            // right and bottom include rightMargin and bottomMargin, so the child's bounds are
            // larger than its measured size.
            int right = left + child.getMeasuredWidth() + params.rightMargin;
            int bottom = top + child.getMeasuredHeight() + params.bottomMargin;
            child.layout(left, top, right, bottom); // 布局该item
            currLineBottomMargin = bottom;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int currentWidth = 0; // 当前行控件从左开始的宽度
        int currentHeight = 0; // 当前累计的高度
        int currentRow = 0; // 当前在第几行，从0开始
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec); // 子view的测量，主要目的是得到子view的宽高
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int childRealWidth = childWidth + params.leftMargin + params.rightMargin;
            int childRealHeight = childHeight + params.topMargin + params.bottomMargin;
            currentWidth += childRealWidth; // 不需要换行就加入当前计算宽度
            // With maxWidth 300 and children 130 wide plus margins of 10 and 10, the widths run
            // 140, 290, then 440, which overflows and starts row 1 at 140. The fifth child
            // overflows again and reaches row 2; with maxRow 2 this sets overflowIndex to 4.
            if (currentWidth > maxWidth) { // 会超边

                currentRow++;
                if (currentRow >= maxRow) {// 超过最大行数就停止计算
                    overflowIndex = i;
                    break;
                }
                // Each new row adds the height of the child that starts it.
                currentHeight += childRealHeight; // 累加上新一行的高度
                currentWidth = childRealWidth - params.leftMargin;
            } else {
                if (i == 0) { // 最左上
                    currentWidth -= params.leftMargin;
                    // The first row's height comes from the first child when it fits.
                    currentHeight = childHeight + params.topMargin + params.bottomMargin;
                }
            }
        }
        if (currentHeight == 0) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(maxWidth, currentHeight);
        }
    }
}
