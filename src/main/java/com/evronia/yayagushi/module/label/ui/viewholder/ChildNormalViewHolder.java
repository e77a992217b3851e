/*
 * Holds the image, resource type icon and title of one normal child row, looked up once when the
 * holder is built.
 */
package com.evronia.yayagushi.module.label.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

public class ChildNormalViewHolder extends RecyclerView.ViewHolder{

    public RoundDraweeView imageView;
    public ImageView resTypeView;
    public FontTextView titleView;

    public ChildNormalViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_normal);
        resTypeView = itemView.findViewById(R.id.iv_restype);
        titleView = itemView.findViewById(R.id.tv_normal_title);
    }

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row; the parent only
     * provides layout params, and an id absent from the layout leaves its field null.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_module_normal_item, parent, false);
        return new ChildNormalViewHolder(itemView);
    }
}
