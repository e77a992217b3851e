/*
 * Sets item offsets for a RecyclerView of VIP price items: each item except the one at adapter
 * position 0 gets a left offset read from the dimen_m_12 resource, and the first keeps whatever
 * the base class set. The constructor stores the context that getItemOffsets needs to resolve that
 * dimension.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;

public class VipPriceDecoration extends RecyclerView.ItemDecoration {
    public int sidePadding;
    public Context context;

    public VipPriceDecoration(Context context, int count) {
        this.context = context;
        int itemWidth = ConvertUtils.getDimensionPixelSize(context, R.dimen.dimen_153);
        sidePadding = DeviceInfoUtil.getScreenWidth(context) - itemWidth * count +
                ConvertUtils.getDimensionPixelSize(context, R.dimen.dimen_12) * (count - 1) -
                ConvertUtils.getDimensionPixelSize(context, R.dimen.dimen_29);
        sidePadding = sidePadding / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition yields -1 (RecyclerView.NO_POSITION) for a view with no adapter
        // position, which is not 0, so such a view also gets the left offset.
        int index = parent.getChildAdapterPosition(view);
        // Every item except the first gets a left offset
        if (index != 0) {
            outRect.left = ConvertUtils.getDimensionPixelSize(context, R.dimen.dimen_m_12);
        }
    }
}
