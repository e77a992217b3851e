/*
 * Adds a left gap, sized by the dimen_10 resource, before every item except the first in a
 * RecyclerView.
 */
package com.evronia.yayagushi.module.setting.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.Utils;

public class AboutTabItemDecoration extends RecyclerView.ItemDecoration {

    public AboutTabItemDecoration(int spanCount, int padding) {
        // Screen width minus the padding on both sides and spanCount items of dimen_108 width,
        // split over spanCount*(spanCount-1). For example, a 1080 px screen, padding 30, 216 px
        // items and 4 spans give (1080-60-864)/12 = 13.
        int widthPixels = (Utils.getScreenWidth(MainApplication.getInstance()) - padding * 2 - ConvertUtils.dimenToPx(MainApplication.getInstance(),R.dimen.dimen_108)* spanCount) / (spanCount *(spanCount -1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPoisition = parent.getChildAdapterPosition(view);
        // Position 0 keeps a zero offset. NO_POSITION is -1, so a view no longer in the adapter
        // also gets none.
        if (itemPoisition > 0){
            outRect.left = ConvertUtils.dimenToPx(MainApplication.getInstance(),R.dimen.dimen_10);
        }
    }
}
