/*
 * Holder for course_presentation_adapter_holder with a title FontTextView and an ExtraInfoView
 * content area, both found once in the constructor. createViewHolder inflates against the parent
 * without attaching, so layout params resolve and RecyclerView can add the view.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.ExtraInfoView;
import com.evronia.yayagushi.view.font.FontTextView;

public class CoursePresentationViewHolder extends RecyclerView.ViewHolder {
    public FontTextView titleView;
    public ExtraInfoView contentView;

    public CoursePresentationViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.ftv_title);
        contentView = itemView.findViewById(R.id.ftv_content);
    }

    public static CoursePresentationViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_presentation_adapter_holder, parent, false);
        return new CoursePresentationViewHolder(view);
    }
}
