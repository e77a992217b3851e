/*
 * Abstract holder shared by CourseListAudioViewHolder, CourseListVideoViewHolder and
 * CourseListHuiBenViewHolder. The constructor finds the name, cover, pay-type and read-status
 * views once, so binding needs no repeated lookups. Each layout used with it must define these
 * ids, or the matching fields are null.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public abstract class BaseCourseListViewHolder extends RecyclerView.ViewHolder {
    public FontTextView nameView;
    public SimpleDraweeView coverView;
    public ImageView payTypeView;
    public FontTextView readStatusView;

    public BaseCourseListViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        coverView = itemView.findViewById(R.id.iv_image);
        payTypeView = itemView.findViewById(R.id.iv_pay_type);
        readStatusView = itemView.findViewById(R.id.ftv_read_status);
    }
}
