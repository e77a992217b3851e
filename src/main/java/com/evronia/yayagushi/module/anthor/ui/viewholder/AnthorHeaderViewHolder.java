/*
 * Holds the views of a header row: create() inflates the header layout in the parent's context,
 * and the constructor looks up the image, nickname, more icon, description and scroll view once so
 * binding code can set them directly.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.NoScrollView;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnthorHeaderViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public SimpleDraweeView headerImage;
    public FontTextView nicknameView;
    public ImageView moreIcon;
    public FontTextView descView;
    public NoScrollView scrollView;

    public AnthorHeaderViewHolder(View itemView) {
        super(itemView);
        // The same object as itemView, exposed under a public field of its own.
        rootView = itemView;
        headerImage = itemView.findViewById(R.id.iv_header);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        moreIcon = itemView.findViewById(R.id.iv_more);
        descView = itemView.findViewById(R.id.tv_desc);
        scrollView = itemView.findViewById(R.id.scroll_view);
    }

    public static AnthorHeaderViewHolder create(ViewGroup parent) {
        // The row is not attached here; the RecyclerView adds it when it lays it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anthor_home_left_header, parent, false);
        return new AnthorHeaderViewHolder(view);
    }
}
