/*
 * Holder for course_list_attach_view that keeps one SimpleDraweeView, the course head image.
 * createViewHolder inflates with the parent, so layout params resolve without attaching, as
 * RecyclerView requires.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;

public class CourseAttachViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView courseHeadView;

    public CourseAttachViewHolder(@NonNull View itemView) {
        super(itemView);
        courseHeadView = itemView.findViewById(R.id.rdv_course_head);
    }

    public static CourseAttachViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_attach_view, parent, false);
        return new CourseAttachViewHolder(view);
    }
}
