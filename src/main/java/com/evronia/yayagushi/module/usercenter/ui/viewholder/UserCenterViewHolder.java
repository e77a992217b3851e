/*
 * Holds the views of one listen-record row: the constructor looks up the image, type icon, name,
 * notice, before and listenTo texts and delete icon by id once, and create inflates the row layout
 * into a new holder.
 */
package com.evronia.yayagushi.module.usercenter.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class UserCenterViewHolder extends RecyclerView.ViewHolder {
    public FontTextView before;
    public FontTextView listenTo;
    public SimpleDraweeView image;
    public FontTextView name;
    public ImageView resTypeIcon;
    public FontTextView resNotice;
    public ImageView deleteIcon;

    public UserCenterViewHolder(View paramView) {
        super(paramView);
        image = ((SimpleDraweeView) paramView.findViewById(R.id.iv_image));
        resTypeIcon = ((ImageView) paramView.findViewById(R.id.iv_resType));
        name = ((FontTextView) paramView.findViewById(R.id.tv_name));
        resNotice = ((FontTextView) paramView.findViewById(R.id.tv_resnotice));
        before = ((FontTextView) paramView.findViewById(R.id.tv_before));
        listenTo = ((FontTextView) paramView.findViewById(R.id.tv_listento));
        deleteIcon = ((ImageView) paramView.findViewById(R.id.del_iv));
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can attach the row itself; the parent only
     * supplies the context and layout params.
     */
    public static RecyclerView.ViewHolder create(ViewGroup paramViewGroup) {
        View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.usercenter_item, paramViewGroup, false);

        return new UserCenterViewHolder(view);
    }
}
