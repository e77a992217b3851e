/*
 * Subclass of BaseCourseListViewHolder for course_list_item_huiben_layout rows. Its factory
 * returns the general RecyclerView.ViewHolder type, so callers must cast.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;

public class CourseListHuiBenViewHolder extends BaseCourseListViewHolder {

    public CourseListHuiBenViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item_huiben_layout, parent, false);
        return new CourseListHuiBenViewHolder(view);
    }
}
