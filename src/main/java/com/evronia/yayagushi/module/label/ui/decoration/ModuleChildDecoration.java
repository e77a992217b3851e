/*
 * Gives every item in a list the same left gap and adds a top gap to items at odd adapter
 * positions.
 */
package com.evronia.yayagushi.module.label.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class ModuleChildDecoration extends RecyclerView.ItemDecoration {

    public int leftSpacing;

    public ModuleChildDecoration() {
        // The left gap is resolved once here and reused for each item, while the top gap is
        // resolved on every call.
        leftSpacing = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_13);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        outRect.left = leftSpacing;
        // Positions 1, 3 and 5 get the top gap, while 0, 2 and 4 do not. A view with NO_POSITION
        // (-1) gives -1 % 2 == -1 in Java, so it gets none.
        if (childAdapterPosition % 2 == 1) {
            // 奇数位置的item添加上边距
            outRect.top = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_4_5);
        }
    }
}
