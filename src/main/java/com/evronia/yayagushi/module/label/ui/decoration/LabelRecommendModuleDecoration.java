/*
 * Sets left and top gaps for items in a recommend-module list. The gaps depend on the adapter's
 * item count (2, 3 or 4) and on how many child views the RecyclerView holds when each item's
 * offsets are measured. Any other item count adds nothing beyond what super sets.
 */
package com.evronia.yayagushi.module.label.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public class LabelRecommendModuleDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childCount = parent.getChildCount();
        // Without a layout manager there is no item count to read, so the offsets from super stay
        // unchanged.
        if (null==parent.getLayoutManager()){
            return;
        }
        int spanCount = parent.getLayoutManager().getItemCount();
        // With 3 items, the left gap (dimen_24) and top gap (dimen_12) are set when 3 children are
        // attached, and only the left gap is set at 2. With 4 items, the left gap is set at 3 or 4
        // children and the top gap at 2 or 4. With 2 items, only the left gap is set, at 2
        // children.
        if (spanCount == 3){
            if (childCount == 3){
                outRect.left = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_24);
                outRect.top = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_12);
            }
            if (childCount == 2){
                outRect.left = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_24);
            }
        }else if (spanCount == 4){
            if (childCount == 3 || childCount == 4){
                outRect.left = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_24);
            }
            if (childCount == 2 || childCount ==4){
                outRect.top = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_12);
            }

        }else if (spanCount == 2){
            if (childCount == 2){
                outRect.left = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_24);
            }
        }

    }

}
