/*
 * Thin subclass of BaseCourseListViewHolder for audio-item rows. createViewHolder inflates
 * course_list_item_audio_layout without attaching it to the parent.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evronia.yayagushi.R;

public class CourseListAudioViewHolder extends BaseCourseListViewHolder {
    public CourseListAudioViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static CourseListAudioViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item_audio_layout, parent, false);
        return new CourseListAudioViewHolder(view);
    }
}
