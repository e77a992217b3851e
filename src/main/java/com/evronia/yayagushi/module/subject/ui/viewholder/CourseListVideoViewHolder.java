/*
 * Subclass of BaseCourseListViewHolder for video-item rows. createViewHolder inflates
 * course_list_item_video_layout without attaching it to the parent.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evronia.yayagushi.R;

public class CourseListVideoViewHolder extends BaseCourseListViewHolder {

    public CourseListVideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static CourseListVideoViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item_video_layout, parent, false);
        return new CourseListVideoViewHolder(view);
    }
}
