/*
 * Holds the one text view of an indicator row, found once in the constructor so binding code can
 * set its text without searching the view tree again.
 */
package com.evronia.yayagushi.module.rank.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class IndicatorViewHolder extends RecyclerView.ViewHolder {

    public FontTextView indicatorText;

    public IndicatorViewHolder(View itemView) {
        super(itemView);
        indicatorText = itemView.findViewById(R.id.tv_indicator);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself, while the parent
     * still supplies layout params.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        return new IndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.indicator_item, parent, false));
    }


}
