/*
 * Holder for a subject list row, keeping the cover image and the name text found once in the
 * constructor. createViewHolder inflates subject_list_item_layout against the parent without
 * attaching it, which lets RecyclerView add the view itself.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class SubjectViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView coverView;
    public FontTextView nameView;

    public SubjectViewHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.sdv_cover);
        nameView = itemView.findViewById(R.id.ftv_name);
    }

    public static SubjectViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_list_item_layout, parent, false);
        return new SubjectViewHolder(view);
    }
}
