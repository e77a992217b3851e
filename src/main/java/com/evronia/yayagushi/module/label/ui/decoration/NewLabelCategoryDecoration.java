/*
 * Spaces the items of a label-category list. Items whose holders carry an ad Group get a left gap
 * chosen by whether that group is GONE. Every other item gets the default left gap. The final
 * adapter item also gets a right gap, so the row ends with padding.
 */
package com.evronia.yayagushi.module.label.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.module.label.ui.viewholder.LabelCategoryNormalViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.LabelCategoryRecommendViewHolder;

public class NewLabelCategoryDecoration extends RecyclerView.ItemDecoration {
    public int defaultSpacing;
    public int hiddenGroupSpacing;

    public NewLabelCategoryDecoration() {
        // Both gaps are resolved once from dimens: the default from dimen_30 and the hidden-group
        // gap from dimen_20.
        defaultSpacing = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_30);
        hiddenGroupSpacing = ConvertUtils.getDimenPx(MainApplication.getInstance(), R.dimen.dimen_20);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

        if (viewHolder instanceof LabelCategoryRecommendViewHolder) {
            Group adGroup = ((LabelCategoryRecommendViewHolder) viewHolder).adGroup;
            applyGroupSpacing(adGroup, outRect);
        } else if (viewHolder instanceof LabelCategoryNormalViewHolder) {
            Group adGroup = ((LabelCategoryNormalViewHolder) viewHolder).adGroup;
            applyGroupSpacing(adGroup, outRect);
        } else {
            outRect.left = defaultSpacing;
        }
        // 最后一个item
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The null check covers a list with no adapter attached. A view with NO_POSITION (-1)
        // matches here only when getItemCount() is 0.
        if (adapter != null && childAdapterPosition == adapter.getItemCount() - 1) {
            outRect.right = defaultSpacing;
        }
    }

    /**
     * Reads the group's visibility when offsets are computed: GONE yields hiddenGroupSpacing,
     * while VISIBLE or INVISIBLE yields defaultSpacing. adGroup must not be null.
     */
    public final void applyGroupSpacing(Group adGroup, Rect outRect) {
        if (adGroup.getVisibility() == View.GONE) {
            outRect.left = hiddenGroupSpacing;
        } else {
            outRect.left = defaultSpacing;
        }
    }

}
