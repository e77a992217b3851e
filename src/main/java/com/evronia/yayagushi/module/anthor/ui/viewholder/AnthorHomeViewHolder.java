/*
 * Caches the views of one list row (cover image, resource type icon, name and status), looked up
 * once when create() inflates the item layout, so binding only sets content on these fields.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnthorHomeViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout itemLayout;
    public SimpleDraweeView coverImage;
    public ImageView resTypeIcon;
    public FontTextView nameView;
    public FontTextView statusView;

    public AnthorHomeViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.rl_item);
        coverImage = itemView.findViewById(R.id.iv_image);
        resTypeIcon = itemView.findViewById(R.id.iv_resType);
        nameView = itemView.findViewById(R.id.tv_name);
        statusView = itemView.findViewById(R.id.tv_status);
    }

    /**
     * Declared to return the base ViewHolder type, so callers must cast to AnthorHomeViewHolder
     * before reaching the fields; the row gets the parent's layout params but is not attached.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anthor_home_list_item, parent, false);
        return new AnthorHomeViewHolder(view);
    }

}
