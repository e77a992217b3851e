/*
 * Lays out tag views as a single left-to-right row, while its measure pass reports the height of
 * as many wrapped rows as the tags would need. Both passes size each row from the first child's
 * measured height plus the current child's vertical margins. Both cast child params to
 * MarginLayoutParams, so every child must carry margin params.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ResourceTagView extends ViewGroup {

    public ResourceTagView(Context context) {
        super(context);
    }

    public ResourceTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places children left to right and stops at the first one whose running width, margins
     * included, exceeds the view width; that child and all after it are not laid out. Each child's
     * top is its topMargin and its bottom is the row height minus its bottomMargin.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int nowLineWidth = 0;

        int start_left = 0;

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            nowLineWidth += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;

            if (nowLineWidth > this.getWidth()) { // 超过一行，则结束布局
                break;
            }

            // 当前行的高度
            int childHeight = this.getChildAt(0).getMeasuredHeight() + params.topMargin + params.bottomMargin;
            int nowLineHeight = 1 * childHeight;

            // Reduces to params.topMargin, because the row offset is multiplied by zero.
            int top = nowLineHeight / 1 * 0 + params.topMargin;
            child.layout(start_left + params.leftMargin, top,
                    params.leftMargin + start_left + child.getMeasuredWidth(), nowLineHeight - params.bottomMargin);

            //下一个X的位置
            start_left = start_left + child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            this.setMeasuredDimension(this.getWidth(), nowLineHeight);
        }
    }

    /**
     * Counts wrapped rows. With width 300 and three tags of 120 including margins, the running
     * width goes 120, 240, 360; the third tag overflows, the row restarts at 120 and ROW becomes
     * 1, so the reported height is twice the row height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 测量所有子控件
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        int nowLineWidth = 0;//当前行的总宽度
        int ROW = 0;//一共有多少行

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            nowLineWidth = nowLineWidth + cWidth;//累加宽度

            if (nowLineWidth > width) { //已经换行，则计算换行后的宽度，并重置
                nowLineWidth = getChildAt(i).getMeasuredWidth() + params.rightMargin + params.leftMargin;
                ROW = ROW + 1;//多一行
            }

            // 总高度 = 行数 * 第一个子控件的高度
            int childHeight = getChildAt(0).getMeasuredHeight() + params.topMargin + params.bottomMargin;
            this.setMeasuredDimension(width, (ROW + 1) * childHeight);
        }
        if (childCount == 0) {
            this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
