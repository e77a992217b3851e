/*
 * Holder for one course level card, inflated from course_level_list_item_layout. The constructor
 * finds every child view once: title, age range, curve, prompt with its background, the three
 * media counts, the selected icon, the default prompt, and the subtitle with its arrow. Binding
 * can then set text and visibility directly.
 */
package com.evronia.yayagushi.module.subject.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.AgeLevelView;
import com.evronia.yayagushi.view.CourseLevelItemPromptBgView;
import com.evronia.yayagushi.view.font.FontTextView;

public class CourseLevelListViewHolder extends RecyclerView.ViewHolder {
    public CardView cardBg;
    public FontTextView titleView;
    public FontTextView ageRangeView;
    public AgeLevelView curveView;
    public FontTextView promptView;
    public FontTextView pictureCountView;
    public FontTextView audioCountView;
    public FontTextView videoCountView;
    public ImageView selectedIcon;
    public FontTextView defaultPromptView;
    public View countLayout;
    public Group pictureCountGroup;
    public Group audioCountGroup;
    public Group videoCountGroup;
    public View subtitleArrowView;
    public FontTextView subtitleView;
    public CourseLevelItemPromptBgView promptBgView;

    public CourseLevelListViewHolder(@NonNull View itemView) {
        super(itemView);
        cardBg = itemView.findViewById(R.id.view_bg);
        titleView = itemView.findViewById(R.id.ftv_level_title);
        ageRangeView = itemView.findViewById(R.id.ftv_age_range);
        curveView = itemView.findViewById(R.id.alv_curve);
        promptView = itemView.findViewById(R.id.ftv_prompt);
        pictureCountView = itemView.findViewById(R.id.ftv_picture_count);
        audioCountView = itemView.findViewById(R.id.ftv_audio_count);
        videoCountView = itemView.findViewById(R.id.ftv_video_count);
        selectedIcon = itemView.findViewById(R.id.iv_selected);
        defaultPromptView = itemView.findViewById(R.id.ftv_default_prompt);
        countLayout = itemView.findViewById(R.id.cl_count);

        // ConstraintLayout Groups, so one visibility change shows or hides a count's icon and text
        // together.
        pictureCountGroup = itemView.findViewById(R.id.group_picture_count);
        audioCountGroup = itemView.findViewById(R.id.group_audio_count);
        videoCountGroup = itemView.findViewById(R.id.group_video_count);

        subtitleArrowView = itemView.findViewById(R.id.view_subtitle_arrow);
        subtitleView = itemView.findViewById(R.id.ftv_subtitle);
        promptBgView = itemView.findViewById(R.id.view_prompt_bg);
    }

    /**
     * Inflates with the parent but without attaching, so RecyclerView can add the view itself.
     */
    public static CourseLevelListViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_level_list_item_layout, parent, false);
        return new CourseLevelListViewHolder(view);
    }
}
