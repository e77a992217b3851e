/*
 * Adds a right gap of the dimen_20 pixel size after every item except the last in a RecyclerView,
 * with the size read once from application resources when constructed.
 */
package com.evronia.yayagushi.module.baby.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class BabyAgeDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public BabyAgeDecoration() {
        spacing = MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() != null) {
            int count = parent.getAdapter().getItemCount();
            // With 4 items, positions 0 to 2 get the gap and position 3 keeps zero; without an
            // adapter all offsets stay zero.
            if(position < count - 1) {
                outRect.right = spacing;
            }
        }
    }
}
