/*
 * Holds one RecyclerView row that contains an UnBannerItemView. createViewHolder inflates the row
 * layout without attaching it to the parent, as RecyclerView requires, and the constructor looks
 * up the banner view once so binding code can reach it through the public field.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.UnBannerItemView;

public class UnBannerViewHolder extends RecyclerView.ViewHolder {

    public UnBannerItemView bannerItemView;

    public UnBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerItemView = itemView.findViewById(R.id.view_unbanner);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_module_unbanner_item, parent, false);
        return new UnBannerViewHolder(view);
    }
}
