/*
 * Adds the same right gap to every item of a special-topic list, and a separate left gap only to
 * the item at adapter position 0.
 */
package com.evronia.yayagushi.module.label.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class SpecialTopicDecoration extends RecyclerView.ItemDecoration {
    public int rightSpacing;
    public int firstItemLeftSpacing;

    public SpecialTopicDecoration() {
        // Gaps are resolved once: dimen_20 for the right side and dimen_50 for the first item's
        // left side.
        rightSpacing = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_20);
        firstItemLeftSpacing = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_50);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // A view whose position is NO_POSITION (-1) falls into the else branch and gets only the
        // right gap.
        if (childAdapterPosition == 0) {
            outRect.right = rightSpacing;
            outRect.left = firstItemLeftSpacing;
        } else {
            outRect.right = rightSpacing;
        }
    }
}
