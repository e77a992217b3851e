/*
 * Gives each item in the RecyclerView a fixed gap on its right side. The gap size comes from the
 * dimen_20 resource and is read once, when each decoration instance is created.
 */
package com.evronia.yayagushi.module.anthor.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class AnchorHomeDecoration extends RecyclerView.ItemDecoration {

    public int rightSpacing = ConvertUtils.getDimensionPixelSize(MainApplication.getInstance(), R.dimen.dimen_20);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The default getItemOffsets leaves outRect at zero, so only the right edge gets space and
        // the other three sides stay zero.
        outRect.right = rightSpacing;
    }

}
