/*
 * Holds the image, name text and type icon of one recycler item so binding code can set them
 * without repeated view lookups; create inflates the item layout and wraps it.
 */
package com.evronia.yayagushi.module.filter.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public FontTextView name;
    public ImageView resTypeIcon;

    public FilterViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
        name = (FontTextView) itemView.findViewById(R.id.tv_name);
        resTypeIcon = (ImageView) itemView.findViewById(R.id.iv_resType);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself, while passing the
        // parent still lets the layout's own size attributes apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item, parent, false);
        return new FilterViewHolder(view);
    }
}
