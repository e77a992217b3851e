/*
 * setData rebuilds the whole row on every call. It removes the old views and adds one FontTextView
 * per item, with the text from nameOf. It colors and selects only the entry at selectIndex. Each
 * entry gets a click handler that keeps its own typeIndex and itemIndex. The handler reads the
 * listener field at tap time, so setOnTagClickListener works whether it is called before or after
 * setData.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evronia.yayagushi.model.filter.FilterLabelData;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

/**
 * One row of the filter page: the names of one filter group side by side, the selected one
 * highlighted. A tap reports the row (typeIndex) and the tapped entry (itemIndex).
 */
public class ClassifyFilterView extends LinearLayout {

    /**
     * The selected entry gets the first color and every other entry the second.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF8A3D");
    private static final int COLOR_NORMAL = Color.parseColor("#824A4A");

    private OnTagClickListener onTagClickListener;

    public ClassifyFilterView(Context context) {
        this(context, null);
    }

    public ClassifyFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifyFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * items are the filter types, the labels of a type or the items of a filter; each is shown by
     * its name.
     */
    public void setData(final int typeIndex, int selectIndex, List<?> items) {
        // Clearing first keeps repeated calls from piling up entries. A null list leaves the row
        // empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        // Converts 12dp to pixels. Example at density 3: 36px at the sides and 18px above and
        // below each entry.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i for the click handler, so each entry reports its own index.
            final int itemIndex = i;
            FontTextView tagView = new FontTextView(getContext());
            tagView.setText(nameOf(items.get(i)));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tagView.setPadding(padding, padding / 2, padding, padding / 2);
            // A selectIndex outside the list, such as -1, leaves every entry in the normal color.
            tagView.setTextColor(i == selectIndex ? COLOR_SELECTED : COLOR_NORMAL);
            // The selected state lets any state-based drawable or color on the entry follow the
            // selection as well.
            tagView.setSelected(i == selectIndex);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(typeIndex, itemIndex);
                    }
                }
            });
            addView(tagView);
        }
    }

    /**
     * The three known bean types give their name field. Anything else falls back to
     * String.valueOf, so a null entry shows the text "null".
     */
    private String nameOf(Object item) {
        if (item instanceof FilterLabelData.TypeListBean) {
            return ((FilterLabelData.TypeListBean) item).name;
        } else if (item instanceof FilterLabelData.TypeListBean.LabelListBean) {
            return ((FilterLabelData.TypeListBean.LabelListBean) item).name;
        } else if (item instanceof FilterLabelData.TypeListBean.FilterListBean.FilterItemsBean) {
            return ((FilterLabelData.TypeListBean.FilterListBean.FilterItemsBean) item).name;
        }
        return String.valueOf(item);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int typeIndex, int itemIndex);
    }
}
