/*
 * Caches the avatar, nickname, description and icon views of one list row, looked up once after
 * create() inflates the row layout.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnthorMoreViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView avatarImage;
    public FontTextView nicknameView;
    public FontTextView descView;
    /**
     * A FontTextView rather than an image view, so the icon is shown as text.
     */
    public FontTextView iconView;

    public AnthorMoreViewHolder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.iv_image);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        descView = itemView.findViewById(R.id.tv_desc);
        iconView = itemView.findViewById(R.id.ftv_icon);
    }

    /**
     * Returns the base ViewHolder type, so binding code has to cast back to AnthorMoreViewHolder
     * to reach the cached views.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anthor_more_list_item, parent, false);
        return new AnthorMoreViewHolder(view);
    }
}
