/*
 * Binds a list of time options into rows, tracks which row is selected and shows a countdown text
 * on the row matching the chosen time. Callers push the chosen model and its countdown string
 * through updateSelection, which rebinds every row. A row tap sets the selected position, reports
 * the model to the listener and also rebinds all rows. Row colors and icon backgrounds come from
 * the media type passed at construction.
 */
package com.evronia.yayagushi.module.setting.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.setting.TimeModel;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

public class TimeModelAdapter extends BaseRecyclerAdapter<TimeModelAdapter.TimeViewHolder> {
    public int mediaType;
    public List<TimeModel> items;
    public TimeModel selectedModel;
    public String countdownText;
    /**
     * Starts at 0, so the first row draws as selected until a caller sets another position or a
     * row is tapped.
     */
    public int selectedPosition;
    public OnItemClickListener listener;
    
    public TimeModelAdapter(int mediaType, List<TimeModel> items, OnItemClickListener listener) {
        this.mediaType = mediaType;
        this.items = items;
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_time, parent, false));
    }
    
    /**
     * Both values are read only during binding, so notifyDataSetChanged is what makes a new
     * countdown visible.
     */
    public void updateSelection(TimeModel selectedModel, String countdownText) {
        this.selectedModel = selectedModel;
        this.countdownText = countdownText;
        notifyDataSetChanged();
    }
    
    /**
     * Unlike updateSelection, this does not refresh rows; the new selection appears on the next
     * bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bind signature takes the general holder type. Every holder here comes from
        // onCreateViewHolder, so the cast holds.
        TimeViewHolder viewHolder = (TimeViewHolder) holder;
        TimeModel timeModel = items.get(position);
        viewHolder.bind(timeModel);
        viewHolder.itemView.setSelected(selectedPosition == position);
        
        // Matching is by time value, not by position, and only for items whose isTimeModel is
        // true. For example, if selectedModel.time is 30, the row whose time is 30 shows the
        // countdown and every other row hides it.
        if (selectedModel != null && timeModel.isTimeModel() && selectedModel.time == timeModel.time) {
            viewHolder.countdownView.setVisibility(View.VISIBLE);
            viewHolder.countdownView.setText(countdownText);
        } else {
            viewHolder.countdownView.setVisibility(View.GONE);
        }
        
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap changes nothing, not even the highlighted row.
                if (listener != null) {
                    selectedPosition = position;
                    listener.onItemClick(timeModel);
                    // A full refresh so the previously selected row loses its selected state.
                    notifyDataSetChanged();
                }
            }
        });
    }
    
    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public FontTextView countdownView;
        public ImageButton iconView;
        
        public TimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_tv);
            iconView = itemView.findViewById(R.id.icon_iv);
            countdownView = itemView.findViewById(R.id.countdown_tv);
            // The theme is applied once when the holder is created, not on each bind, so mediaType
            // is read only at this point.
            applyTheme();
        }
        
        public void bind(TimeModel timeModel) {
            timeText.setText(timeModel.text);
        }
        
        public void applyTheme() {
            // Types 0, 2 and 1 pick the audio, video and pic selector resources; any other value
            // leaves the layout's own background and text color.
            switch (mediaType) {
                case 0:
                    iconView.setBackgroundResource(R.drawable.audio_setting_time_item_switch_selector);
                    timeText.setTextColor(itemView.getResources().getColorStateList(R.color.audio_setting_item_time_text_selector));
                    break;
                case 2:
                    iconView.setBackgroundResource(R.drawable.video_setting_time_item_switch_selector);
                    timeText.setTextColor(itemView.getResources().getColorStateList(R.color.video_setting_item_time_text_selector));
                    break;
                case 1:
                    iconView.setBackgroundResource(R.drawable.pic_setting_time_item_switch_selector);
                    timeText.setTextColor(itemView.getResources().getColorStateList(R.color.pic_setting_item_time_text_selector));
                    break;
            }
        }
    }
    
    public interface OnItemClickListener{
        void onItemClick(TimeModel timeModel);
    }
}
