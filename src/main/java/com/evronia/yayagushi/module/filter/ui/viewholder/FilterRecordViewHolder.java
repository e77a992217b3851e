/*
 * Caches the name text and delete icon of a filter_record_list_item row; create inflates the row
 * without attaching it, leaving that to RecyclerView.
 */
package com.evronia.yayagushi.module.filter.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class FilterRecordViewHolder extends RecyclerView.ViewHolder {

    public FontTextView recordNameView;

    public ImageView deleteIcon;

    public FilterRecordViewHolder(View itemView) {
        super(itemView);
        recordNameView = itemView.findViewById(R.id.tv_record_name);
        // Null if the inflated layout lacks iv_delete, so binding code that sets a click listener
        // on it needs that id present.
        deleteIcon = itemView.findViewById(R.id.iv_delete);
    }

    public static FilterRecordViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_record_list_item, parent, false);
        return new FilterRecordViewHolder(itemView);
    }
}
