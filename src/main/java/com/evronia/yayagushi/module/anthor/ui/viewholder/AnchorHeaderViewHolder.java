/*
 * Holds the header row of the anchor page: its image, nickname and intro board views. Each one is
 * found once by id when the holder is built.
 */
package com.evronia.yayagushi.module.anthor.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.IntroBoardView;
import com.evronia.yayagushi.view.font.FontTextView;

public class AnchorHeaderViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView headerImage;
    public FontTextView nicknameView;
    public IntroBoardView introBoardView;

    /**
     * A field is null if the inflated layout lacks that id.
     */
    public AnchorHeaderViewHolder(View itemView) {
        super(itemView);
        this.headerImage = itemView.findViewById(R.id.iv_header);
        this.nicknameView = itemView.findViewById(R.id.tv_nickname);
        this.introBoardView = itemView.findViewById(R.id.intro_board_view);
    }

    /**
     * Inflates the header layout without attaching it, leaving RecyclerView to add the view. The
     * concrete holder type is returned.
     */
    public static AnchorHeaderViewHolder create(ViewGroup parent) {
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.anthor_home_left_header, parent, false);
        return new AnchorHeaderViewHolder(header);
    }
}
