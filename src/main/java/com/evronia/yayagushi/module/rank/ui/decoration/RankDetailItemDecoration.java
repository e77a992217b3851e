/*
 * Pads every item of a RecyclerView on its right by a pixel size resolved once from the dimen_20
 * resource when the decoration is created.
 */
package com.evronia.yayagushi.module.rank.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class RankDetailItemDecoration extends RecyclerView.ItemDecoration {

    public int rightSpacing = ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_20);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The base call zeroes the rect, so left, top and bottom stay at 0 and only the right gap
        // is set.
        outRect.right = rightSpacing;
    }
}
