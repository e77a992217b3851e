package com.evronia.yayagushi.module.baby.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.module.baby.ui.viewholder.BabyAgeViewHolder;

/**
 * Adapter for the row of age choices. One item is marked as selected, and taps are passed to the
 * listener given at construction. A tap does not change the selection; the caller must call
 * setSelectedPosition.
 */
public class BabyAgeAdapter extends BaseRecyclerAdapter<BabyAgeInterInfo.BabyInterestInfo> {
    /**
     * Index of the item that shows the selected icon, starting at the first item. It is not
     * range-checked, so an index outside the list marks no item.
     */
    public int selectedPosition = 0;
    public OnItemClickListener onItemClickListener;

    public BabyAgeAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Static accessor that lets the item click listener reach the adapter's listener.
     */
    public static OnItemClickListener getOnItemClickListener(BabyAgeAdapter adapter) {
        return adapter.onItemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds every item so the old icon hides and the new one shows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return BabyAgeViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        BabyAgeViewHolder holder = (BabyAgeViewHolder) viewHolder;
        // Picture by position: 0, 1 and 2 get the one-, two- and three-age images. Position 3 and
        // every later one reuse the four-age image.
        holder.childImage.setBackgroundResource(position == 0
                ? R.drawable.img_yaya_one_age :
                position == 1
                        ? R.drawable.img_yaya_two_age
                        : position == 2
                        ? R.drawable.img_yaya_three_age :
                        R.drawable.img_yaya_four_age
        );
        holder.ageText.setText(getItems().get(position).ageLabelName);
        holder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        // The listener captures this bind's position. A rebind after the list changes installs a
        // fresh one.
        holder.itemView.setOnClickListener(new BabyAgeAdapter$1(this, position));
    }

    /**
     * Receives the adapter position of the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
